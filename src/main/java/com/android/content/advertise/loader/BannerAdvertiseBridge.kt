/*
 * Adapts AdListener2 session callbacks to a BannerAdvertiseListener, passing the owning
 * BannerAdvertise in place of the BaseAd. A null listener turns every callback into a no-op, and
 * the error, hidden, expired, state-change and unavailable events are dropped.
 */
package com.android.content.advertise.loader

import android.app.AdListener2
import android.app.BaseAd

import com.android.content.advertise.listener.BannerAdvertiseListener

class BannerAdvertiseBridge(
        private val bannerListener: BannerAdvertiseListener?,
        private val advertise: BannerAdvertise
) : AdListener2 {

    override fun onAdLoaded(ad: BaseAd?) {
        bannerListener?.onLoadSuccess(advertise)
    }

    override fun onAdError(errCode: Int, errMsg: String?) {
    }

    override fun onAdDisplayed(ad: BaseAd?) {
        bannerListener?.onShowSuccess(advertise)
    }

    override fun onAdDisplayFailed(errCode: Int, errMsg: String?) {
        bannerListener?.onShowFail(advertise, errCode, errMsg)
    }

    override fun onAdClicked(ad: BaseAd?) {
        bannerListener?.onClick(advertise)
    }

    override fun onAdHidden(ad: BaseAd?) {
    }

    /**
     * The listener hears onClose before reshowCurrent runs, so its code sees the close ahead of
     * any reshow.
     */
    override fun onAdDismissed() {
        bannerListener?.onClose(advertise)
        advertise.reshowCurrent()
    }

    override fun onAdExpired(ad: BaseAd?) {
    }

    override fun onStateChanged(isAvailable: Boolean) {
    }

    override fun onAdLoadFailed(errCode: Int, errMsg: String?) {
        bannerListener?.onLoadFail(advertise, errCode, errMsg)
    }

    override fun onAdUnavailable(ad: BaseAd?) {
    }
}
