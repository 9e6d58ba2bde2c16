package com.android.content.advertise.bridge

import android.app.AdManager as A
import android.app.Activity
import android.app.G1
import android.app.I0
import android.app.J0
import android.app.K0
import android.app.L0
import android.app.Q0
import android.app.R0
import android.app.DecryptAppender as Y
import android.app.g0
import android.app.StringDecoder as n2
import android.app.EventFactory as s2
import android.app.DecryptIntAppender as x
import android.content.Context
import android.content.ContextWrapper
import com.android.content.log.LogUtil
import com.sdk.user.model.UserModelSdk
import com.unitybridge.BridgeConstants
import com.unitybridge.IActivity
import com.unitybridge.ILane
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Unity 广告桥接层 — ILane + IActivity 双接口实现。
 *
 * IActivity：在 Activity onCreate/onDestroy 时回调，由此持有 Activity 引用。
 */
class AdLane : ILane, IActivity {

    private val scope = MainScope()

    /** 广告缓存。 */
    private val adCache = K0()

    /** 广告容器管理器。 */
    val adContainers = Q0()

    /** 弱引用 Activity，在 onDestroy 中清理。 */
    private var activityRef: WeakReference<Activity>? = null

    /** 查找当前活动 Activity。 */
    private fun findActivity(ctx: Context? = null): Activity? {
        // 优先用 IActivity 生命周期持有的引用
        activityRef?.get()?.let { return it }

        // 回退：从任意 Context 沿 ContextWrapper 链查找
        var c = ctx
        while (c != null) {
            if (c is Activity) return c
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }

    override fun Is(value: String?, type: Int, value2: String?): Boolean? {
        if(value.equals(BridgeConstants.HAS_AD_CACHE, ignoreCase = true)) {
            val ad = adCache.a[type] ?: return false
            return ad.a(true) == true
        } else if(value.equals(BridgeConstants.HAS_AD_CACHE_FOR_FREQUENTLY, ignoreCase = true)) {
            val ad = adCache.a[type] ?: return false
            return ad.a(false) == true
        } else if(value.equals(BridgeConstants.SHOW_AD, ignoreCase = true)) {
            val ad = adCache.a[type] ?: return false
            val res = ad.a(false) == true
            scope.launch(Dispatchers.Main.immediate) {
                showAd(ad, value2)
            }
            return res
        }
        return null
    }

    override fun get_double(value: String?, type: Int, value2: String?): Double? {
        if(value.equals(BridgeConstants.GET_TOTAL_ITV, ignoreCase = true)) {
            var total: Double = -1.0

            if (UserModelSdk.isActivate()) {
                val decoded: String = n2.a(byteArrayOf(), byteArrayOf())
                val encoded: ByteArray = byteArrayOf()

                total = UserModelSdk.getDisplayRevenue(0, Long.MAX_VALUE,
                    decoded,
                    n2.a.decrypt(encoded, byteArrayOf()),
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()),
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()),
                    n2.a.decrypt(byteArrayOf(), byteArrayOf())
                )
            }
            val tot = total
            scope.launch {
                val decoded: String = n2.a(byteArrayOf(), byteArrayOf())
                val encoded: ByteArray = byteArrayOf()
                s2.a.c(decoded).a(
                    n2.a.decrypt(encoded, byteArrayOf()), tot).commit()
            }
            return total
        } else if(value.equals(BridgeConstants.GET_CACHE_TOP_ECPM, ignoreCase = true)) {
            val list = A.INSTANCE.adStore.drainExpired().filter {
                (it as g0).k() ==  value2
            }
            val ad = list.sortedByDescending { (it as g0).h() }.getOrNull(0) as? g0
            scope.launch {
                val decoded: String = n2.a(byteArrayOf(), byteArrayOf())
                val encoded: ByteArray = byteArrayOf()
                val subAd = ad as? G1
                s2.a.c(decoded).a(
                    n2.a.decrypt(encoded, byteArrayOf()), ad?.h() ?: -1.0).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), value2).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), ad?.a).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), I0.a(ad != null)).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), ad?.g?.id).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), ad?.f).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), ad?.i).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), ad?.l()).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), subAd?.e()).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), subAd?.b()).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), subAd?.d()).commit()
            }
            return ad?.h() ?: -1.0
        }
        return null
    }

    //region ── LOAD ─────────────────────────────────────────────────────────

    override fun Do(value: String?, type: Int, recovery: Boolean, value2: String?) {
        if(value.equals(BridgeConstants.LOAD_AD, ignoreCase = true)) {
            scope.launch(Dispatchers.Main.immediate) {
                val ad = adCache.b(type)
                ad?.a()
            }
        } else if(value.equals(BridgeConstants.LOAD2SHOW_AD, ignoreCase = true)) {
            scope.launch(Dispatchers.Main.immediate) {
                loadAd(type, value2)
            }
        } else if(value.equals(BridgeConstants.AD_PAGE_SHOW, ignoreCase = true)) {
            scope.launch(Dispatchers.Main.immediate) {
                val ad = adCache.b(type)
                val jsonValue = value2?.let { runCatching { JSONObject(it) }.getOrNull() }
                ad?.c(jsonValue)
            }
        } else if(value.equals(BridgeConstants.AD_PAGE_CLICK, ignoreCase = true)) {
            scope.launch(Dispatchers.Main.immediate) {
                val ad = adCache.b(type)
                val jsonValue = value2?.let { runCatching { JSONObject(it) }.getOrNull() }
                ad?.b(jsonValue)
            }
        } else if(value.equals(BridgeConstants.VISIBLE_BANNER, ignoreCase = true)) {
            scope.launch(Dispatchers.Main.immediate) {
                adContainers.a(type, recovery)
                (adCache.b(type) as? L0)?.b?.setVisible(recovery)
            }
        } else if(value.equals(BridgeConstants.DESTROY_AD, ignoreCase = true)) {
            scope.launch(Dispatchers.Main.immediate) {
                adCache.a[type]?.release()
            }
        }
    }

    override fun onCreate(activity: Activity?) {
        activityRef = WeakReference<Activity>(activity)
    }

    override fun onDestroy(activity: Activity?) {
        adCache.a()
        adContainers.a()
        scope.cancel()
        activityRef?.clear()
        activityRef = null
    }

    /** 统一拉取广告 — 加载 → 展示。*/
    private suspend fun loadAd(type: Int, value: String?, data: String? = null) {
        val ctx = findActivity() ?: return
        if (ctx.isFinishing) return

        val ad =
            if (!data.isNullOrEmpty()) {
                adCache.a(type, data)
            } else {
                adCache.b(type)
            }
        val jsonValue = withContext(Dispatchers.Default) {
            value?.let { runCatching { JSONObject(it) }.getOrNull() }
        }
        when (ad) {
            null -> LogUtil.w(BridgeConstants.BRIDGE_TAG,
                Y.a(n2.a, byteArrayOf(), byteArrayOf(),
                    x.a(n2.a, byteArrayOf(), byteArrayOf(), StringBuilder(), type))
            )
            is L0 ->
                loadBannerAd(ad, ctx, jsonValue)
            is R0 ->
                loadNativeAd(ad, ctx, jsonValue)
            else ->
                withContext(Dispatchers.Main.immediate) { ad.a(ctx, jsonValue) }
        }
    }

    //region ── Banner/Native 加载 ──────────────────────────────────────────

    /**
     * Banner — 在 adContainers 提供的浮层容器中渲染。
     */
    private suspend fun loadBannerAd(
        ad: L0,
        ctx: Activity,
        value: JSONObject?,
    ) {
        withContext(Dispatchers.Main.immediate) {
            adContainers.a(ctx, ad.a, value)
            val floor = adContainers.b
            if (floor == null) {
                LogUtil.w(BridgeConstants.BRIDGE_TAG,
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()))
                return@withContext
            }

            ad.b(floor,
                J0.a_2.a(
                    ad,
                    value?.optJSONObject(n2.a(byteArrayOf(), byteArrayOf())))
            )
        }
    }
    //endregion

    /** Native — 在 adContainers 按广告位提供的容器中渲染。*/
    private suspend fun loadNativeAd(
        ad: R0,
        ctx: Activity,
        value: JSONObject?,
    ) {
        withContext(Dispatchers.Main.immediate) {
            adContainers.b(ctx, ad.a, value)
            val layer = adContainers.c[ad.a] ?: run {
                LogUtil.w(BridgeConstants.BRIDGE_TAG,
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()))
                return@withContext
            }
            ad.b(layer, J0.a_2.a(ad, value))
        }
    }

    //endregion ──────────────────────────────────────────────────────────

    //region ── SHOW (cached) ───────────────────────────────────────────────

    private suspend fun showAd(ad: J0?, value: String?) {
        if (ad == null) return
        val ctx = findActivity() ?: return
        if (ctx.isFinishing) return

        val jsonValue = withContext(Dispatchers.Default) {
            value?.let { runCatching { JSONObject(it) }.getOrNull() }
        }
        withContext(Dispatchers.Main.immediate) {
            when (ad) {
                is L0 -> {
                    adContainers.a(ctx, ad.a, jsonValue)
                    val floor = adContainers.b ?: return@withContext
                    ad.a(floor, J0.a_2.a(
                        ad,
                        jsonValue?.optJSONObject(n2.a(byteArrayOf(), byteArrayOf()))))
                }
                is R0 -> {
                    adContainers.b(ctx, ad.a, jsonValue)
                    val layer = adContainers.c[ad.a] ?: return@withContext
                    ad.a(layer, J0.a_2.a(ad, jsonValue))
                }
                else -> ad.a(jsonValue)
            }
        }
    }

    //endregion
}
