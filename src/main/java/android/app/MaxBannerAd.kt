/*
 * Wraps a mediation banner view so that the rest of the ad layer can load it, show it and count it
 * as a BaseAd. copyWith installs the view's event listener, and showIn places the view in a
 * container. The two share the initialLoad and loadedAd state to decide when a load counts as an
 * impression. Auto-refresh is switched on only while the hosting container has window focus and is
 * visible, and it is switched off before the first show. onDestroy unregisters the observers,
 * notifies the callback and destroys the view.
 */
package android.app

import android.app.StringDecoder as Constraints
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.github.megatronking.stringfog.xor.StringFogImpl

/**
 * The ad unit id and tag come from requestConfig and are passed to MaxBaseAd, and the same unit id
 * also creates the banner view.
 */
class MaxBannerAd(
    val requestConfig: AdRequestConfig,
    context: Context
) : MaxBaseAd(requestConfig.adUnitId, requestConfig.tag) {

    /**
     * Set by copyWith and cleared by onDestroy; loadAd and onDestroy report through it.
     */
    private var callback: AdListener2? = null
    /**
     * Stays true until the first showIn, so it tells whether the banner has been placed in a
     * container yet.
     */
    private var initialLoad: Boolean = true
    /**
     * Starts as null, so the first startRefresh or stopRefresh call always acts; after that each
     * call acts only when the state actually changes.
     */
    private var autoRefreshing: Boolean? = null

    /**
     * The view is built once per instance, with banner settings taken from requestConfig, and
     * showIn moves this same view between containers.
     */
    private var adView = MaxAdView(requestConfig.adUnitId, context).apply {
        applyBannerSettings(this, requestConfig)
    }

    /**
     * Logs the format id, placement and hidden option, then returns the result.
     */
    override fun isEnabled(): Boolean {
        val fog: StringFogImpl = Constraints.stringFog
        LogUtil.d(
            Constraints.decryptSequence(byteArrayOf(), byteArrayOf()),
            "[${format?.id}${fog.decrypt(byteArrayOf(), byteArrayOf())}${placement()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${config?.options?.hidden}"
        )
        // Returns true only when the config's hidden option is explicitly true and debug logging
        // is allowed; a null config or null options gives false.
        return config?.options?.hidden == true && isDebugLoggingAllowed()
    }

    override fun getCategory(): String {
        return Constraints.decryptSequence(byteArrayOf(), byteArrayOf())
    }

    /**
     * Returns the same instance rather than a copy, and each call replaces both the stored
     * callback and the view's listener.
     */
    override fun copyWith(listener: AdListener2?): BaseAd {
        callback = listener
        adView.setListener(object : MaxAdViewAdListener {
            // These flags belong to this listener object, so calling copyWith again gives a fresh
            // listener that forwards its first load and first failure again.
            private var firstLoad = true
            private var firstFailure = true

            override fun onAdLoaded(ad: MaxAd) {
                loadedAd = ad
                val fog: StringFogImpl = Constraints.stringFog
                LogUtil.v(
                    Constraints.decryptSequence(byteArrayOf(), byteArrayOf()),
                    "${fog.decrypt(byteArrayOf(), byteArrayOf())}${format?.id}${fog.decrypt(byteArrayOf(), byteArrayOf())}${adUnitId}${fog.decrypt(byteArrayOf(), byteArrayOf())}${tag}${fog.decrypt(byteArrayOf(), byteArrayOf())}${placement()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${name()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${ad}${fog.decrypt(byteArrayOf(), byteArrayOf())}${ad.networkPlacement}"
                )
                // Each load is recorded, including refresh loads, whether or not the banner is on
                // screen yet.
                recordLoaded(null)
                val wasInitialLoad = initialLoad
                // A load that arrives before the first show stops auto-refresh, so the banner does
                // not keep refreshing while it is unseen.
                if (wasInitialLoad) {
                    stopRefresh(adView)
                }
                // Only the first load reaches the listener; later refresh loads are not forwarded
                // as onAdLoaded.
                if (firstLoad) {
                    firstLoad = false
                    listener?.onAdLoaded(this@MaxBannerAd)
                }
                // Once shown, every load counts as a display. For example, if showIn runs first
                // with loadedAd still null, no impression is recorded then; the later load here
                // calls loadAd, which records it.
                if (!wasInitialLoad) {
                    loadAd()
                }
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                val fog: StringFogImpl = Constraints.stringFog
                LogUtil.v(
                    Constraints.decryptSequence(byteArrayOf(), byteArrayOf()),
                    "${fog.decrypt(byteArrayOf(), byteArrayOf())}${format?.id}${fog.decrypt(byteArrayOf(), byteArrayOf())}${this@MaxBannerAd.adUnitId}${fog.decrypt(byteArrayOf(), byteArrayOf())}${tag}${fog.decrypt(byteArrayOf(), byteArrayOf())}${placement()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${name()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${error.code}${fog.decrypt(byteArrayOf(), byteArrayOf())}${error.message}"
                )
                // Every failure is reported with both the mediation error and the underlying
                // network's error code and message.
                reportError(
                    this@MaxBannerAd,
                    error.code,
                    error.message,
                    error.mediatedNetworkErrorCode,
                    error.mediatedNetworkErrorMessage
                )
                // Only the first failure is forwarded to the listener; later refresh failures are
                // only reported.
                if (firstFailure) {
                    firstFailure = false
                    listener?.onAdLoadFailed(error.code, error.message)
                }
                // A failure before the first show stops refresh and destroys the view.
                if (initialLoad) {
                    stopRefresh(adView)
                    adView.destroy()
                }
            }

            override fun onAdDisplayed(ad: MaxAd) {
                val fog: StringFogImpl = Constraints.stringFog
                LogUtil.v(
                    Constraints.decryptSequence(byteArrayOf(), byteArrayOf()),
                    "${fog.decrypt(byteArrayOf(), byteArrayOf())}${format?.id}${fog.decrypt(byteArrayOf(), byteArrayOf())}${adUnitId}${fog.decrypt(byteArrayOf(), byteArrayOf())}${tag}${fog.decrypt(byteArrayOf(), byteArrayOf())}${placement()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${name()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${ad}${fog.decrypt(byteArrayOf(), byteArrayOf())}${ad.networkPlacement}"
                )
            }

            // A hidden banner only reports its status and logs; nothing is forwarded to the
            // listener.
            override fun onAdHidden(ad: MaxAd) {
                reportStatus(this@MaxBannerAd)
                val fog: StringFogImpl = Constraints.stringFog
                LogUtil.v(
                    Constraints.decryptSequence(byteArrayOf(), byteArrayOf()),
                    "${fog.decrypt(byteArrayOf(), byteArrayOf())}${format?.id}${fog.decrypt(byteArrayOf(), byteArrayOf())}${adUnitId}${fog.decrypt(byteArrayOf(), byteArrayOf())}${tag}${fog.decrypt(byteArrayOf(), byteArrayOf())}${placement()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${name()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${ad}${fog.decrypt(byteArrayOf(), byteArrayOf())}${ad.networkPlacement}"
                )
            }

            // Each click is reported and then forwarded, with no first-only limit.
            override fun onAdClicked(ad: MaxAd) {
                reportClick(this@MaxBannerAd, null)
                val fog: StringFogImpl = Constraints.stringFog
                LogUtil.v(
                    Constraints.decryptSequence(byteArrayOf(), byteArrayOf()),
                    "${fog.decrypt(byteArrayOf(), byteArrayOf())}${format?.id}${fog.decrypt(byteArrayOf(), byteArrayOf())}${adUnitId}${fog.decrypt(byteArrayOf(), byteArrayOf())}${tag}${fog.decrypt(byteArrayOf(), byteArrayOf())}${placement()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${name()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${ad}${fog.decrypt(byteArrayOf(), byteArrayOf())}${ad.networkPlacement}"
                )
                listener?.onAdClicked(this@MaxBannerAd)
            }

            // Unlike load failures, every display failure is forwarded to the listener.
            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                val fog: StringFogImpl = Constraints.stringFog
                LogUtil.v(
                    Constraints.decryptSequence(byteArrayOf(), byteArrayOf()),
                    "${fog.decrypt(byteArrayOf(), byteArrayOf())}${format?.id}${fog.decrypt(byteArrayOf(), byteArrayOf())}${adUnitId}${fog.decrypt(byteArrayOf(), byteArrayOf())}${tag}${fog.decrypt(byteArrayOf(), byteArrayOf())}${placement()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${name()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${error.code}${fog.decrypt(byteArrayOf(), byteArrayOf())}${error.message}"
                )
                reportError(
                    this@MaxBannerAd,
                    error.code,
                    error.message,
                    error.mediatedNetworkErrorCode,
                    error.mediatedNetworkErrorMessage
                )
                listener?.onAdDisplayFailed(error.code, error.message)
            }

            // Expand and collapse events are only logged.
            override fun onAdExpanded(ad: MaxAd) {
                val fog: StringFogImpl = Constraints.stringFog
                LogUtil.v(
                    Constraints.decryptSequence(byteArrayOf(), byteArrayOf()),
                    "${fog.decrypt(byteArrayOf(), byteArrayOf())}${format?.id}${fog.decrypt(byteArrayOf(), byteArrayOf())}${adUnitId}${fog.decrypt(byteArrayOf(), byteArrayOf())}${tag}${fog.decrypt(byteArrayOf(), byteArrayOf())}${ad}${fog.decrypt(byteArrayOf(), byteArrayOf())}${ad.networkPlacement}"
                )
            }

            override fun onAdCollapsed(ad: MaxAd) {
                val fog: StringFogImpl = Constraints.stringFog
                LogUtil.v(
                    Constraints.decryptSequence(byteArrayOf(), byteArrayOf()),
                    "${fog.decrypt(byteArrayOf(), byteArrayOf())}${format?.id}${fog.decrypt(byteArrayOf(), byteArrayOf())}${adUnitId}${fog.decrypt(byteArrayOf(), byteArrayOf())}${tag}${fog.decrypt(byteArrayOf(), byteArrayOf())}${ad}${fog.decrypt(byteArrayOf(), byteArrayOf())}${ad.networkPlacement}"
                )
            }
        })
        return this
    }

    /**
     * Always returns true, whether or not an ad has loaded yet.
     */
    override fun showIn(group: ViewGroup): Boolean {
        // Observes the new container so that refresh follows its focus and visibility changes
        // after it is added.
        registerListeners(group)
        (adView.parent as? ViewGroup)?.removeView(adView)
        // The view is detached from any earlier parent before it is added here, because a view can
        // have only one parent; the container is also emptied so the banner is its only child.
        group.removeAllViews()
        group.addView(adView)
        // Runs once: if an ad already loaded before this show, its impression is recorded now;
        // otherwise the next onAdLoaded records it.
        if (initialLoad) {
            initialLoad = false
            if (loadedAd != null) {
                loadAd()
            }
        }
        // The slot id is logged and then set as the view's placement for the loads that follow.
        val slot = slotId()
        val fog: StringFogImpl = Constraints.stringFog
        LogUtil.v(
            Constraints.decryptSequence(byteArrayOf(), byteArrayOf()),
            StringFogAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), StringBuilder(), slot)
        )
        adView.setPlacement(slot)
        adView.setExtraParameter(
            fog.decrypt(byteArrayOf(), byteArrayOf()),
            fog.decrypt(byteArrayOf(), byteArrayOf())
        )
        // Refresh starts only if the container has window focus and is VISIBLE at the time of the
        // show; otherwise it is stopped until the container listeners report a change.
        if (group.hasWindowFocus() && group.visibility == View.VISIBLE) {
            startRefresh(adView)
        } else {
            stopRefresh(adView)
        }
        return true
    }

    private fun startRefresh(adView: MaxAdView) {
        // The early return keeps reportPolicy(true) from firing twice for a single transition.
        if (autoRefreshing == true) return
        autoRefreshing = true
        adView.startAutoRefresh()
        reportPolicy(true)
        val fog: StringFogImpl = Constraints.stringFog
        val builder = StringBuilder()
            .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
            .append(format?.id)
            .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(adUnitId)
            .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(tag)
        LogUtil.v(
            Constraints.decryptSequence(byteArrayOf(), byteArrayOf()),
            DecryptAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), builder)
        )
    }

    private fun stopRefresh(adView: MaxAdView) {
        // The early return makes repeated stops harmless, so failure, destroy and visibility paths
        // can all call this.
        if (autoRefreshing == false) return
        autoRefreshing = false
        adView.stopAutoRefresh()
        reportPolicy(false)
        val fog: StringFogImpl = Constraints.stringFog
        val builder = StringBuilder()
            .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
            .append(format?.id)
            .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(adUnitId)
            .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(tag)
        LogUtil.v(
            Constraints.decryptSequence(byteArrayOf(), byteArrayOf()),
            DecryptAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), builder)
        )
    }

    /**
     * The name is misleading: no request is made here. The method logs, records an impression and
     * tells the callback the ad was displayed.
     */
    private fun loadAd() {
        val fog: StringFogImpl = Constraints.stringFog
        LogUtil.v(
            Constraints.decryptSequence(byteArrayOf(), byteArrayOf()),
            "${fog.decrypt(byteArrayOf(), byteArrayOf())}${format?.id}${fog.decrypt(byteArrayOf(), byteArrayOf())}${adUnitId}${fog.decrypt(byteArrayOf(), byteArrayOf())}${tag}${fog.decrypt(byteArrayOf(), byteArrayOf())}${placement()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${name()}${fog.decrypt(byteArrayOf(), byteArrayOf())}${loadedAd}${fog.decrypt(byteArrayOf(), byteArrayOf())}${loadedAd?.networkPlacement}"
        )
        // Both showIn and onAdLoaded call this, so each refresh load after the first show is
        // counted as a separate impression.
        recordImpression(null)
        callback?.onAdDisplayed(this)
    }

    /**
     * super.onLoaded runs first, and then apsLoader is asked to load into this banner view using
     * the request config.
     */
    override fun onLoaded(format: AdFormat) {
        super.onLoaded(format)
        apsLoader.loadBanner(adUnitId, adView, requestConfig.config)
    }

    /**
     * Holds the observers on the current container so that onDestroy can remove them.
     */
    private val containerListeners = ContainerListeners()

    /**
     * Both callbacks apply the same rule: refresh while the group has window focus and is VISIBLE,
     * and stop it otherwise.
     */
    private fun registerListeners(group: ViewGroup) {
        containerListeners.observe(group, {
            if (group.hasWindowFocus() && group.visibility == View.VISIBLE) {
                startRefresh(adView)
            } else {
                stopRefresh(adView)
            }
        }, {
            if (group.hasWindowFocus() && group.visibility == View.VISIBLE) {
                startRefresh(adView)
            } else {
                stopRefresh(adView)
            }
        })
    }

    /**
     * The order matters: observers are removed first so they cannot restart refresh; the callback
     * hears onAdHidden; refresh is stopped and the view destroyed; the callback then hears
     * onAdDismissed and is cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        containerListeners.remove()
        callback?.onAdHidden(this)
        // Called before destroy so that autoRefreshing and reportPolicy reflect the stop.
        stopRefresh(adView)
        adView.destroy()
        callback?.onAdDismissed()
        callback = null
    }
}
