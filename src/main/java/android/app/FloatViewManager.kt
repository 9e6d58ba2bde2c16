/*
 * Hosts overlay views on top of an activity's window: one full-size FrameLayout root is attached
 * to the window's decor view, and every float or layer view is added into it. addFloatView and
 * addLayerView each call attachRootContainer, which creates the root on first use and reattaches
 * it to the current activity's decor view, then store the new view in floatView or in layerViews
 * by id. The visibility and layout methods act only on views already stored there. release
 * detaches the root and drops every stored reference, so the next add builds a fresh root.
 */
package android.app

import android.content.DensityUtils
import android.app.StringDecoder as n2
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.android.content.log.LogUtil
import com.github.megatronking.stringfog.xor.StringFogImpl
import com.unitybridge.BridgeConstants
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import org.json.JSONObject

class FloatViewManager {

    /**
     * Shared parent of all float and layer views; null until attachRootContainer first runs, and
     * again after release.
     */
    @JvmField
    var rootContainer: ViewGroup? = null
    /**
     * Layer containers keyed by the caller's id; an id holds at most one layer because
     * addLayerView returns early when the key is present.
     */
    @JvmField
    val layerViews = ConcurrentHashMap<Int, FrameLayout>()
    /**
     * Only one float view exists at a time; addFloatView does nothing while this is non-null.
     */
    @JvmField
    var floatView: ViewGroup? = null

    /**
     * Returns the single float view whatever id is passed.
     */
    fun getFloatView(id: Int): ViewGroup? {
        return floatView
    }

    fun getLayerView(id: Int): ViewGroup? {
        return layerViews[id]
    }

    fun addFloatView(activity: Activity?, id: Int, json: JSONObject?) {
        if (activity == null) return
        if (floatView != null) return
        LogUtil.d(
            BridgeConstants.BRIDGE_TAG,
            n2.a(byteArrayOf(), byteArrayOf()) + json + ")"
        )

        try {
            val layout = FrameLayout(activity)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                DensityUtils.dp2px(50f)
            )
            // optInt yields 0 for a missing key and optBoolean yields false, so a null or empty
            // json gives zero margins and bottom placement.
            val left = json?.optInt(n2.a(byteArrayOf(), byteArrayOf())) ?: 0
            val right = json?.optInt(n2.a(byteArrayOf(), byteArrayOf())) ?: 0
            val top = json?.optInt(n2.a(byteArrayOf(), byteArrayOf())) ?: 0
            val bottom = json?.optInt(n2.a(byteArrayOf(), byteArrayOf())) ?: 0
            val isToTop = json?.optBoolean(n2.a(byteArrayOf(), byteArrayOf())) ?: false

            val gravityVertical =
                if (isToTop) Gravity.TOP else Gravity.BOTTOM
            // Negative margins are clamped to zero, e.g. left -8 and right 12 become 0 and 12.
            params.leftMargin = max(left, 0)
            params.rightMargin = max(right, 0)
            params.topMargin = max(top, 0)
            params.bottomMargin = max(bottom, 0)
            // With isToTop false this is BOTTOM or CENTER_HORIZONTAL, so the 50dp-tall bar sits
            // centered on the lower edge of the root.
            params.gravity = gravityVertical or Gravity.CENTER_HORIZONTAL
            // Attaching inside the try means a failure here is logged rather than thrown, and
            // floatView stays null so a later call can retry.
            attachRootContainer(activity).addView(layout, params)
            // 仅在成功挂载后才记录
            floatView = layout

            LogUtil.d(
                BridgeConstants.BRIDGE_TAG,
                n2.a(byteArrayOf(), byteArrayOf())
            )
        } catch (e: Exception) {
            LogUtil.e(
                BridgeConstants.BRIDGE_TAG,
                n2.a(byteArrayOf(), byteArrayOf()), e
            )
        } finally {
            // Runs after success or failure: a null root means no container was ever created,
            // while a root with no floatView means the view was not recorded.
            if (rootContainer == null) {
                LogUtil.w(
                    BridgeConstants.BRIDGE_TAG,
                    n2.a(byteArrayOf(), byteArrayOf())
                )
            } else if (floatView == null) {
                LogUtil.w(
                    BridgeConstants.BRIDGE_TAG,
                    n2.a(byteArrayOf(), byteArrayOf())
                )
            }
        }
    }

    /**
     * Same flow as addFloatView, but the json is only logged; the wrap-content layer gets no
     * margins or gravity, and positioning is left to updateLayerLayout.
     */
    fun addLayerView(activity: Activity?, id: Int, json: JSONObject?) {
        if (activity == null) return
        if (layerViews[id] != null) return
        LogUtil.d(
            BridgeConstants.BRIDGE_TAG,
            n2.a(byteArrayOf(), byteArrayOf()) + json + ")"
        )
        try {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            val layer = FrameLayout(activity)
            attachRootContainer(activity).addView(layer, params)
            // Stored only after addView returns, so a failed attach leaves no entry and a retry
            // with the same id goes ahead.
            layerViews[id] = layer
            LogUtil.d(
                BridgeConstants.BRIDGE_TAG,
                n2.a(byteArrayOf(), byteArrayOf())
            )
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(
                BridgeConstants.BRIDGE_TAG,
                n2.a(byteArrayOf(), byteArrayOf()) + e.localizedMessage
            )
        } finally {
            if (rootContainer == null) {
                LogUtil.w(
                    BridgeConstants.BRIDGE_TAG,
                    n2.a(byteArrayOf(), byteArrayOf())
                )
            } else if (layerViews[id] == null) {
                LogUtil.w(
                    BridgeConstants.BRIDGE_TAG,
                    n2.a(byteArrayOf(), byteArrayOf())
                )
            }
        }
    }

    /**
     * 释放所有视图引用
     */
    fun release() {
        // The root is taken out of its parent first so the decor view drops it, then emptied.
        rootContainer?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.removeAllViews()
        }
        rootContainer = null
        // The float and layer views were children of the root; clearing their own children also
        // releases anything nested inside them.
        floatView?.removeAllViews()
        floatView = null
        layerViews.forEach { (_, view) -> view.removeAllViews() }
        layerViews.clear()
    }

    /**
     * INVISIBLE rather than GONE keeps the layer's space in layout; an unknown id changes nothing
     * and the log reports false with a null view.
     */
    fun setLayerVisible(id: Int, visible: Boolean) {
        val view = id.let { layerViews[id] }
        if (visible) {
            view?.requestFocus()
        }
        view?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        LogUtil.d(
            BridgeConstants.BRIDGE_TAG,
            "${n2.a.decrypt(byteArrayOf(), byteArrayOf())}${if(view != null && view.visibility == View.VISIBLE) true else false},$view"
        )
    }

    fun setFloatVisible(id: Int, visible: Boolean) {
        if (visible) {
            floatView?.requestFocus()
            // A relayout is requested only when the float view already has children.
            if ((floatView == null || floatView?.childCount != 0)) {
                floatView?.requestLayout()
            }
        }
        floatView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        LogUtil.d(
            BridgeConstants.BRIDGE_TAG,
            "${n2.a.decrypt(byteArrayOf(), byteArrayOf())}${if(floatView != null && floatView?.visibility == View.VISIBLE) true else false},$floatView"
        )
    }

    /**
     * Applies a partial update: each of left, top, width and height is applied only when present,
     * so json with only a width of 200 sets the width to 200 and keeps position and height.
     */
    fun updateLayerLayout(id: Int, json: JSONObject?) {
        val json = json ?: return
        val view = id.let { layerViews[id] } ?: return

        // Int.MIN_VALUE 表示未传该字段
        val left = json.optInt(n2.a(byteArrayOf(), byteArrayOf()), Int.MIN_VALUE)
        val stringFog: StringFogImpl = n2.a
        val top = json.optInt(stringFog.decrypt(byteArrayOf(-53), byteArrayOf()), Int.MIN_VALUE)
        val width = json.optInt(stringFog.decrypt(byteArrayOf(), byteArrayOf()), Int.MIN_VALUE)
        val height = json.optInt(stringFog.decrypt(byteArrayOf(), byteArrayOf()), Int.MIN_VALUE)

        // Setting x and y shifts the view by translation from its laid-out spot instead of
        // changing margins.
        if (left != Int.MIN_VALUE) view.x = left.toFloat()
        if (top != Int.MIN_VALUE) view.y = top.toFloat()

        view.layoutParams?.let {
            it.width = if (width != Int.MIN_VALUE) width else it.width
            it.height = if (height != Int.MIN_VALUE) height else it.height
            // Reassigning layoutParams triggers a new layout; it is skipped when neither size was
            // given.
            if (width != Int.MIN_VALUE || height != Int.MIN_VALUE) view.layoutParams = it
        }
        // Each step appends to the builder from the previous step, so the single log line pairs
        // each requested value with the resulting one.
        val leftText = DecryptIntAppender.appendDecrypted(stringFog, byteArrayOf(), byteArrayOf(), StringBuilder(), left)
            .append(stringFog.decrypt(byteArrayOf(), byteArrayOf()))
            .append(view.x)
        val topText = DecryptIntAppender.appendDecrypted(stringFog, byteArrayOf(), byteArrayOf(), leftText, top)
            .append(stringFog.decrypt(byteArrayOf(), byteArrayOf()))
            .append(view.y)
        val widthText = DecryptIntAppender.appendDecrypted(stringFog, byteArrayOf(), byteArrayOf(), topText, width)
            .append(stringFog.decrypt(byteArrayOf(), byteArrayOf()))
            .append(view.layoutParams?.width)
        val heightText = DecryptIntAppender.appendDecrypted(stringFog, byteArrayOf(), byteArrayOf(), widthText, height)
            .append(stringFog.decrypt(byteArrayOf(), byteArrayOf()))
            .append(view.layoutParams?.height)
        LogUtil.d(
            BridgeConstants.BRIDGE_TAG,
            heightText.toString()
        )
    }

    /**
     * Returns the root, creating it on first use; if the decor view is not a ViewGroup the root is
     * returned unattached.
     */
    fun attachRootContainer(activity: Activity): ViewGroup {
        val root = rootContainer ?: FrameLayout(activity).also { rootContainer = it }

        val decorView = activity.window.decorView as? ViewGroup ?: return root

        if (root.parent == decorView) {
            // Already attached here: existing params are reused and forced to MATCH_PARENT instead
            // of re-adding the view.
            val params = (root.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            root.layoutParams = params
        } else {
            (root.parent as? ViewGroup)?.removeView(root)
            // A view may have only one parent, so it is removed from any earlier parent, such as
            // another activity's decor view, before being added full size.
            decorView.addView(
                root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        return root
    }
}
