/*
 * Receives string commands from a Unity bridge through ILane's Is, get_double and Do, matches each
 * command name case-insensitively against BridgeConstants, and dispatches on an integer ad type.
 * Ad handlers come from an AdapterRegistry keyed by that type. Banner and native handlers are
 * drawn into float or layer containers supplied by a FloatViewManager. Most work is launched on a
 * MainScope, so calls return at once while showing, loading and event reporting happen later on
 * the main thread. The Activity is captured in onCreate; onDestroy releases all ads and containers
 * and cancels the scope, so nothing launched after that runs.
 */
package com.android.content.advertise.bridge

import android.app.AdManager
import android.app.Activity
import android.app.AdSource
import android.app.FlagText
import android.app.AdViewHandler
import android.app.AdapterRegistry
import android.app.BannerAdHandler
import android.app.FloatViewManager
import android.app.NativeAdHandler
import android.app.DecryptAppender
import android.app.StringDecoder as n2
import android.app.EventFactory
import android.app.DecryptIntAppender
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

    /**
     * MainScope runs on Dispatchers.Main with a SupervisorJob, so one failing launch does not
     * cancel the others; after cancel() in onDestroy, later launches start nothing.
     */
    private val scope = MainScope()

    /** 广告缓存。 */
    private val adCache = AdapterRegistry()

    /** 广告容器管理器。 */
    val adContainers = FloatViewManager()

    /** 弱引用 Activity，在 onDestroy 中清理。 */
    private var activityRef: WeakReference<Activity>? = null

    /** 查找当前活动 Activity。 */
    private fun findActivity(ctx: Context? = null): Activity? {
        // 优先用 IActivity 生命周期持有的引用
        activityRef?.get()?.let { return it }

        // 回退：从任意 Context 沿 ContextWrapper 链查找
        var c = ctx
        // Each pass unwraps one ContextWrapper layer, e.g. a wrapper whose baseContext is an
        // Activity returns it on the second pass; a non-wrapper that is not an Activity turns c
        // into null and ends the loop.
        while (c != null) {
            if (c is Activity) return c
            c = (c as? ContextWrapper)?.baseContext
        }
        return null
    }

    /**
     * Returns null for any command not handled here, so the caller can tell an unknown command
     * from a false answer; a missing cache entry always gives false.
     */
    override fun Is(value: String?, type: Int, value2: String?): Boolean? {
        if(value.equals(BridgeConstants.HAS_AD_CACHE, ignoreCase = true)) {
            // Reads the exact cache entry for the type, not the fallback lookup that Do uses.
            val ad = adCache.cache[type] ?: return false
            return ad.handleFlag(true) == true
        } else if(value.equals(BridgeConstants.HAS_AD_CACHE_FOR_FREQUENTLY, ignoreCase = true)) {
            val ad = adCache.cache[type] ?: return false
            return ad.handleFlag(false) == true
        } else if(value.equals(BridgeConstants.SHOW_AD, ignoreCase = true)) {
            val ad = adCache.cache[type] ?: return false
            // The answer comes from the cache check taken before the show; the queued show can
            // still do nothing if no live Activity is found.
            val res = ad.handleFlag(false) == true
            scope.launch(Dispatchers.Main.immediate) {
                showAd(ad, value2)
            }
            return res
        }
        return null
    }

    override fun get_double(value: String?, type: Int, value2: String?): Double? {
        if(value.equals(BridgeConstants.GET_TOTAL_ITV, ignoreCase = true)) {
            // Stays -1.0 when UserModelSdk is not activated, and that value is both reported and
            // returned.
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
            // Fixes the final total in a val so the launched lambda reports exactly the value
            // being returned.
            val tot = total
            scope.launch {
                val decoded: String = n2.a(byteArrayOf(), byteArrayOf())
                val encoded: ByteArray = byteArrayOf()
                EventFactory.instance.build219Event(decoded).putDouble(
                    n2.a.decrypt(encoded, byteArrayOf()), tot).commit()
            }
            return total
        } else if(value.equals(BridgeConstants.GET_CACHE_TOP_ECPM, ignoreCase = true)) {
            // Keeps ads whose category equals value2; a null value2 matches only ads whose
            // category is also null.
            val list = AdManager.adStore.getAds().filter {
                it.getCategory() == value2
            }
            // Takes the highest computed value, e.g. 2.5, 4.0 and 1.0 give 4.0; an empty list
            // gives null, so -1.0 is returned.
            val ad = list.sortedByDescending { it.getComputedValue() }.getOrNull(0)
            scope.launch {
                val decoded: String = n2.a(byteArrayOf(), byteArrayOf())
                val encoded: ByteArray = byteArrayOf()
                // The extra fields logged from subAd are null whenever the top ad is not an
                // AdSource.
                val subAd = ad as? AdSource
                EventFactory.instance.build219Event(decoded).putDouble(
                    n2.a.decrypt(encoded, byteArrayOf()), ad?.getComputedValue() ?: -1.0).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), value2).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), ad?.identifier).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), FlagText.toFlag(ad != null)).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), ad?.format?.id).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), ad?.adUnitId).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), ad?.slotId).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), ad?.getSubcategory()).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), subAd?.getSlotId2()).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), subAd?.getName()).put(
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()), subAd?.getPlacement()).commit()
            }
            return ad?.getComputedValue() ?: -1.0
        }
        return null
    }

    //region ── LOAD ─────────────────────────────────────────────────────────

    override fun Do(value: String?, type: Int, recovery: Boolean, value2: String?) {
        // Every branch is fire-and-forget on the main thread; unknown commands are ignored.
        if(value.equals(BridgeConstants.LOAD_AD, ignoreCase = true)) {
            scope.launch(Dispatchers.Main.immediate) {
                // Uses getOrFallback, so a type without its own entry may still reset another
                // handler; nothing happens when no handler is found.
                val ad = adCache.getOrFallback(type)
                ad?.reset()
            }
        } else if(value.equals(BridgeConstants.LOAD2SHOW_AD, ignoreCase = true)) {
            scope.launch(Dispatchers.Main.immediate) {
                loadAd(type, value2)
            }
        } else if(value.equals(BridgeConstants.AD_PAGE_SHOW, ignoreCase = true)) {
            scope.launch(Dispatchers.Main.immediate) {
                val ad = adCache.getOrFallback(type)
                // Malformed JSON becomes null instead of throwing, and the handler receives that
                // null.
                val jsonValue = value2?.let { runCatching { JSONObject(it) }.getOrNull() }
                ad?.report(jsonValue)
            }
        } else if(value.equals(BridgeConstants.AD_PAGE_CLICK, ignoreCase = true)) {
            scope.launch(Dispatchers.Main.immediate) {
                val ad = adCache.getOrFallback(type)
                val jsonValue = value2?.let { runCatching { JSONObject(it) }.getOrNull() }
                ad?.notifyJson(jsonValue)
            }
        } else if(value.equals(BridgeConstants.VISIBLE_BANNER, ignoreCase = true)) {
            scope.launch(Dispatchers.Main.immediate) {
                // Here recovery acts as the visibility flag for both the float container and the
                // banner's own view.
                adContainers.setFloatVisible(type, recovery)
                (adCache.getOrFallback(type) as? BannerAdHandler)?.advertise?.setVisible(recovery)
            }
        } else if(value.equals(BridgeConstants.DESTROY_AD, ignoreCase = true)) {
            scope.launch(Dispatchers.Main.immediate) {
                // Release uses the exact cache entry, not the fallback, so only an ad cached under
                // this type is destroyed.
                adCache.cache[type]?.release()
            }
        }
    }

    override fun onCreate(activity: Activity?) {
        // A weak reference lets the Activity be collected; a null activity yields a reference
        // whose get() is null.
        activityRef = WeakReference<Activity>(activity)
    }

    override fun onDestroy(activity: Activity?) {
        // Ads and containers are released before the scope is cancelled, and the Activity
        // reference is dropped last.
        adCache.releaseAll()
        adContainers.release()
        scope.cancel()
        activityRef?.clear()
        activityRef = null
    }

    /** 统一拉取广告 — 加载 → 展示。*/
    private suspend fun loadAd(type: Int, value: String?, data: String? = null) {
        // Called with no context, so only the reference from onCreate is consulted; the load
        // silently stops if it is gone or finishing.
        val ctx = findActivity() ?: return
        if (ctx.isFinishing) return

        // A non-empty data string gets or creates a handler from that data; otherwise the fallback
        // lookup is used.
        val ad =
            if (!data.isNullOrEmpty()) {
                adCache.getOrCreate(type, data)
            } else {
                adCache.getOrFallback(type)
            }
        // JSON parsing runs on Dispatchers.Default to keep it off the main thread; a bad or null
        // string gives null.
        val jsonValue = withContext(Dispatchers.Default) {
            value?.let { runCatching { JSONObject(it) }.getOrNull() }
        }
        // A null handler only logs a warning that includes the type; other handler types are shown
        // directly on the main thread.
        when (ad) {
            null -> LogUtil.w(BridgeConstants.BRIDGE_TAG,
                DecryptAppender.appendDecrypted(n2.a, byteArrayOf(), byteArrayOf(),
                    DecryptIntAppender.appendDecrypted(n2.a, byteArrayOf(), byteArrayOf(), StringBuilder(), type))
            )
            is BannerAdHandler ->
                loadBannerAd(ad, ctx, jsonValue)
            is NativeAdHandler ->
                loadNativeAd(ad, ctx, jsonValue)
            else ->
                withContext(Dispatchers.Main.immediate) { ad.show(ctx, jsonValue) }
        }
    }

    //region ── Banner/Native 加载 ──────────────────────────────────────────

    /**
     * Banner — 在 adContainers 提供的浮层容器中渲染。
     */
    private suspend fun loadBannerAd(
        ad: BannerAdHandler,
        ctx: Activity,
        value: JSONObject?,
    ) {
        withContext(Dispatchers.Main.immediate) {
            // The float container is added first and then read back; if floatView is still null, a
            // warning is logged and rendering is skipped.
            adContainers.addFloatView(ctx, ad.slotId, value)
            val floor = adContainers.floatView
            if (floor == null) {
                LogUtil.w(BridgeConstants.BRIDGE_TAG,
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()))
                return@withContext
            }

            // Banner rendering passes only a nested object of the JSON, whereas native rendering
            // passes the whole object.
            ad.renderWithParams(floor,
                AdViewHandler.JsonParams.toMap(
                    ad,
                    value?.optJSONObject(n2.a(byteArrayOf(), byteArrayOf())))
            )
        }
    }
    //endregion

    /** Native — 在 adContainers 按广告位提供的容器中渲染。*/
    private suspend fun loadNativeAd(
        ad: NativeAdHandler,
        ctx: Activity,
        value: JSONObject?,
    ) {
        withContext(Dispatchers.Main.immediate) {
            adContainers.addLayerView(ctx, ad.slotId, value)
            // Layer containers are looked up by the ad's slotId after being added; a missing entry
            // logs and aborts the render.
            val layer = adContainers.layerViews[ad.slotId] ?: run {
                LogUtil.w(BridgeConstants.BRIDGE_TAG,
                    n2.a.decrypt(byteArrayOf(), byteArrayOf()))
                return@withContext
            }
            ad.renderWithParams(layer, AdViewHandler.JsonParams.toMap(ad, value))
        }
    }

    //endregion ──────────────────────────────────────────────────────────

    //region ── SHOW (cached) ───────────────────────────────────────────────

    private suspend fun showAd(ad: AdViewHandler?, value: String?) {
        // Mirrors loadAd but attaches an already-loaded ad instead of rendering it, and returns
        // without logging when the Activity or a container is missing.
        if (ad == null) return
        val ctx = findActivity() ?: return
        if (ctx.isFinishing) return

        val jsonValue = withContext(Dispatchers.Default) {
            value?.let { runCatching { JSONObject(it) }.getOrNull() }
        }
        withContext(Dispatchers.Main.immediate) {
            when (ad) {
                is BannerAdHandler -> {
                    adContainers.addFloatView(ctx, ad.slotId, jsonValue)
                    val floor = adContainers.floatView ?: return@withContext
                    ad.attachWithParams(floor, AdViewHandler.JsonParams.toMap(
                        ad,
                        jsonValue?.optJSONObject(n2.a(byteArrayOf(), byteArrayOf()))))
                }
                is NativeAdHandler -> {
                    adContainers.addLayerView(ctx, ad.slotId, jsonValue)
                    val layer = adContainers.layerViews[ad.slotId] ?: return@withContext
                    ad.attachWithParams(layer, AdViewHandler.JsonParams.toMap(ad, jsonValue))
                }
                else -> ad.acceptJson(jsonValue)
            }
        }
    }

    //endregion
}
