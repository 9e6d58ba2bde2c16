/*
 * Wraps one Google Ad Manager banner view. The view is created lazily with an anchored adaptive
 * size, onLoaded starts its request, and showIn places it in a host container and then pauses or
 * resumes it as that container's window focus and visibility change. copyWith installs the SDK
 * AdListener, which forwards failure, load, click and paid-revenue events to the AdListener2 and
 * to the reporting methods inherited from AdResponseWrapper. Load results only reach that listener
 * if copyWith has run before onLoaded sends the request. The `resumed` flag is shared by every
 * pause and resume path so that repeated requests collapse into one, and onDestroy detaches
 * listeners and the view before destroying it.
 */
package android.app

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.json.JSONObject

/**
 * Google Ad Manager 横幅广告 - 存储内部状态，对外暴露标准 BaseAd 接口
 */
class AdManagerBannerAd(context: Context, config: AdRequestConfig) :
    AdResponseWrapper(config.adUnitId, config.tag) {
    /**
     * Set by copyWith and cleared at the end of onDestroy; every callback uses a null-safe call,
     * so with no listener the notification is simply skipped.
     */
    private var listener: AdListener2? = null

    /**
     * Whichever member first reads `.value` creates the view, using the constructor's context and
     * config; later reads return that same view.
     */
    private val adViewLazy = lazy {
        createAdView(context, config)
    }

    /**
     * Tri-state: null means neither pause nor resume has run yet, so the first call of either
     * always acts. After that, pause is skipped while false and resume while true, so reportPolicy
     * fires only on a real state change.
     */
    private var resumed: Boolean? = null
    /**
     * Pauses the view, reports reportPolicy(false) and logs format, tag and slotId, but only when
     * the last recorded state was not already paused.
     */
    private fun pauseAdView(view: AdManagerAdView) {
        if (resumed == false) return
        resumed = false
        view.pause()
        reportPolicy(false)
        val fog = StringDecoder.fogImpl
        LogUtil.v(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            DecryptAppender.appendDecrypted(
                fog, byteArrayOf(), byteArrayOf(),
                StringBuilder()
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(format?.id)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(tag)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(slotId)
            )
        )
    }

    /**
     * Mirror of pauseAdView: resumes the view and reports reportPolicy(true) only on a change away
     * from the resumed state.
     */
    private fun resumeAdView(view: AdManagerAdView) {
        if (resumed == true) return
        resumed = true
        view.resume()
        reportPolicy(true)
        val fog = StringDecoder.fogImpl
        LogUtil.v(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            DecryptAppender.appendDecrypted(
                fog, byteArrayOf(), byteArrayOf(),
                StringBuilder()
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(format?.id)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(tag)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(slotId)
            )
        )
    }

    /**
     * Registers the container listeners, makes the banner the container's only child and applies
     * the current focus and visibility once. It always returns true.
     */
    override fun showIn(group: ViewGroup): Boolean {
        val fog = StringDecoder.fogImpl
        LogUtil.v(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            DecryptAppender.appendDecrypted(
                fog, byteArrayOf(), byteArrayOf(),
                StringBuilder()
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(adUnitId)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(format?.id)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(tag)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(slotId)
            )
        )
        // Listeners are registered before the view is attached, so later focus or visibility
        // changes of this group reach updateVisibility and updateVisibilityOnFocus.
        observeVisibility(group)
        (adViewLazy.value.parent as? ViewGroup)?.removeView(adViewLazy.value)
        // The view is first taken off any earlier parent, because ViewGroup.addView throws if the
        // child already has one. This line then empties the target, discarding whatever it held,
        // so the banner ends up as its only child.
        group.removeAllViews()
        group.addView(adViewLazy.value)
        // The initial state is set here rather than waiting for a callback. For example, a focused
        // window with a VISIBLE group resumes the view, while INVISIBLE, GONE or no window focus
        // pauses it. Only the group's own visibility is checked.
        if (group.hasWindowFocus() && group.visibility == View.VISIBLE) {
            resumeAdView(adViewLazy.value)
        } else {
            pauseAdView(adViewLazy.value)
        }
        return true
    }

    /**
     * Holds the callbacks registered by observeVisibility; onDestroy calls remove on it.
     */
    private val containerListeners = ContainerListeners()

    /**
     * The first callback handles visibility changes and the second receives focus changes; both
     * recompute the state from the group itself.
     */
    private fun observeVisibility(group: ViewGroup) {
        containerListeners.observe(group, {
            updateVisibility(group, this)
        }, { hasFocus ->
            updateVisibilityOnFocus(group, this, hasFocus)
        })
    }

    /**
     * Starts as true; the load callbacks pause the view, and on failure destroy it, only while
     * this is true.
     */
    private var active: Boolean = true
    /**
     * Stores the listener and replaces the view's SDK listener, creating the view if needed. It
     * returns this same instance, not a new object, so a second call re-targets this ad's
     * callbacks.
     */
    override fun copyWith(listener: AdListener2?): BaseAd {
        this.listener = listener
        adViewLazy.value.adListener = object : AdListener() {

            // Reports the error code and message, logs it, tells the listener, and then pauses and
            // destroys the view.
            override fun onAdFailedToLoad(e: LoadAdError) {
                this@AdManagerBannerAd.reportErrorDetail(this@AdManagerBannerAd, e.code, e.message)
                val fog = StringDecoder.fogImpl
                LogUtil.w(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringBuilder()
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(adUnitId)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(format?.id)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(tag)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(slotId)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(e)
                        .toString()
                )
                // The listener is told about the failure before the view is paused and destroyed.
                listener?.onAdLoadFailed(e.code, e.message)
                if (active) {
                    pauseAdView(getAdView(this@AdManagerBannerAd))
                    getAdView(this@AdManagerBannerAd).destroy()
                }
            }

            // The paid-event listener is attached on each successful load. Revenue callbacks then
            // go through onPaidEvent with the listener captured by this copyWith call.
            override fun onAdLoaded() {
                getAdView(this@AdManagerBannerAd).setOnPaidEventListener { it: AdValue ->
                    onPaidEvent(this@AdManagerBannerAd, listener, it)
                }
                if (active) {
                    // The freshly loaded view is paused at once; showIn or a later focus or
                    // visibility change resumes it.
                    pauseAdView(getAdView(this@AdManagerBannerAd))
                }
                // The cached responseInfo is refreshed from the view before recordLoaded runs and
                // before the log line below prints it.
                responseInfo = createResponseInfo()
                recordLoaded(buildInfoJson())
                val fog = StringDecoder.fogImpl
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringBuilder()
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(adUnitId)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(format?.id)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(tag)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(slotId)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(extras)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(responseInfo)
                        .toString()
                )
                listener?.onAdLoaded(this@AdManagerBannerAd)
            }

            // A click reports reportResult with the info JSON, logs it, and then forwards
            // onAdClicked.
            override fun onAdClicked() {
                this@AdManagerBannerAd.reportResult(this@AdManagerBannerAd, buildInfoJson())
                val fog = StringDecoder.fogImpl
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringBuilder()
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(adUnitId)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(format?.id)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(tag)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(slotId)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(extras)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(responseInfo)
                        .toString()
                )
                listener?.onAdClicked(this@AdManagerBannerAd)
            }

            // Impressions are only logged here; recordImpression and onAdDisplayed are driven by
            // the paid event in onPaidEvent.
            override fun onAdImpression() {
                val fog = StringDecoder.fogImpl
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringBuilder()
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(adUnitId)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(format?.id)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(tag)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(slotId)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(extras)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(responseInfo)
                        .toString()
                )
            }

            // On close, reportStatus is sent and logged; no listener method is called.
            override fun onAdClosed() {
                this@AdManagerBannerAd.reportStatus(this@AdManagerBannerAd, buildInfoJson())
                val fog = StringDecoder.fogImpl
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringBuilder()
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(adUnitId)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(format?.id)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(tag)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(slotId)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(extras)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(responseInfo)
                        .toString()
                )
            }
        }
        return this
    }

    /**
     * Reads the response info straight from the view each time, creating the view if it does not
     * exist yet.
     */
    override fun createResponseInfo(): ResponseInfo {
        return adViewLazy.value.responseInfo
    }

    /**
     * Gives callers direct access to the underlying view, building it on first use.
     */
    fun getAdManagerAdView(): AdManagerAdView {
        return adViewLazy.value
    }

    /**
     * Container listeners are removed first, so later focus or visibility changes no longer reach
     * the view being destroyed. The listener is nulled only after onAdDismissed, so a repeated
     * call would send onAdHidden again but not onAdDismissed.
     */
    override fun onDestroy() {
        containerListeners.remove()
        responseInfo = null
        adValue = null
        listener?.onAdHidden(this)
        val parent = adViewLazy.value.parent
        if (parent is ViewGroup) {
            parent.removeView(adViewLazy.value)
        }
        adViewLazy.value.destroy()
        val current = listener
        if (current != null) {
            current.onAdDismissed()
            listener = null
        }
    }

    /**
     * Helpers that take the banner instance explicitly and reach its private members.
     */
    private companion object {
        /**
         * The anchored adaptive size gets a fixed width of 360 dp; the SDK picks the height for
         * the current orientation. The ad unit comes from the request config.
         */
        fun createAdView(context: Context, config: AdRequestConfig): AdManagerAdView {
            return AdManagerAdView(context).apply {
                adUnitId = config.adUnitId
                setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, 360))
            }
        }

        fun getAdView(b: AdManagerBannerAd): AdManagerAdView {
            return b.adViewLazy.value
        }

        fun isActive(b: AdManagerBannerAd): Boolean = b.active

        fun pauseAdViewOf(b: AdManagerBannerAd, view: AdManagerAdView) {
            b.pauseAdView(view)
        }

        /**
         * notifyPaused forwards to reportStatus and notifyResumed to reportResult, each with the
         * given ad and JSON.
         */
        fun notifyPaused(b: AdManagerBannerAd, g: BaseAd, `object`: JSONObject?) {
            b.reportStatus(g, `object`)
        }

        fun notifyResumed(b: AdManagerBannerAd, g: BaseAd, `object`: JSONObject?) {
            b.reportResult(g, `object`)
        }


        /**
         * adValue is stored before buildInfoJson is called for recordImpression. valueMicros is in
         * millionths of currencyCode, so 1500000 means 1.5 units. onAdDisplayed is sent here, on
         * the paid event, not on onAdImpression.
         */
        fun onPaidEvent(b: AdManagerBannerAd, f: AdListener2?, s: AdValue) {
            b.adValue = s
            b.recordImpression(b.buildInfoJson())
            val fog = StringDecoder.fogImpl
            LogUtil.v(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringBuilder()
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(b.adUnitId)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(b.format?.id)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(b.tag)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(b.slotId)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(b.extras)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(b.responseInfo)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(s.valueMicros)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(s.currencyCode)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(s.precisionType)
                    .toString()
            )
            f?.onAdDisplayed(b)
        }

        /**
         * Applies the same rule as showIn, reading focus and visibility from the group at the
         * moment of the callback.
         */
        fun updateVisibility(group: ViewGroup, b: AdManagerBannerAd) {
            if (group.hasWindowFocus() && group.visibility == View.VISIBLE) {
                b.resumeAdView(b.adViewLazy.value)
            } else {
                b.pauseAdView(b.adViewLazy.value)
            }
        }

        /**
         * The decision uses group.hasWindowFocus() read directly, under the same rule as
         * updateVisibility.
         */
        fun updateVisibilityOnFocus(group: ViewGroup, b: AdManagerBannerAd, hasFocus: Boolean) {
            if (group.hasWindowFocus() && group.visibility == View.VISIBLE) {
                b.resumeAdView(b.adViewLazy.value)
            } else {
                b.pauseAdView(b.adViewLazy.value)
            }
        }
    }

    /**
     * Builds its result from StringDecoder on every call instead of storing it.
     */
    override fun getCategory(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * Sets loaded to true as soon as the request is sent, not when it succeeds. Success or failure
     * arrives later through the listener installed by copyWith. The log uses the parameter's id,
     * while the other logs read the nullable format property.
     */
    override fun onLoaded(format: com.android.content.advertise.AdFormat) {
        loaded = true
        val fog = StringDecoder.fogImpl
        LogUtil.v(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            fog.decrypt(byteArrayOf(), byteArrayOf()) + adUnitId +
                fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id +
                fog.decrypt(byteArrayOf(), byteArrayOf()) + tag +
                fog.decrypt(byteArrayOf(), byteArrayOf()) + slotId +
                fog.decrypt(byteArrayOf(), byteArrayOf()) + adViewLazy.value.context
        )
        // A default request with no custom targeting; loadAd returns at once, and the outcome
        // arrives through the AdListener.
        val adRequest = AdManagerAdRequest.Builder().build()
        adViewLazy.value.loadAd(adRequest)
    }
}
