/*
 * Relays AdListener2 callbacks from the session to an InterstitialAdvertiseListener, passing the
 * owning InterstitialAdvertise in place of the BaseAd. With a null listener nothing is forwarded,
 * and the error, hidden, expired, state-change and unavailable callbacks are ignored.
 */
package com.android.content.advertise.loader

import android.app.AdListener2
import android.app.BaseAd

import com.android.content.advertise.listener.InterstitialAdvertiseListener

class InterstitialAdvertiseBridge(private val interstitialListener: InterstitialAdvertiseListener?, private val advertise: InterstitialAdvertise) : AdListener2 {

    override fun onAdLoaded(ad: BaseAd?) {
        interstitialListener?.onLoadSuccess(advertise)
    }

    override fun onAdError(errCode: Int, errMsg: String?) {
    }

    override fun onAdDisplayed(ad: BaseAd?) {
        interstitialListener?.onShowSuccess(advertise)
    }

    override fun onAdDisplayFailed(errCode: Int, errMsg: String?) {
        interstitialListener?.onShowFail(advertise, errCode, errMsg)
    }

    override fun onAdClicked(ad: BaseAd?) {
        interstitialListener?.onClick(advertise)
    }

    override fun onAdHidden(ad: BaseAd?) {
    }

    /**
     * Closing notifies the listener first and then calls reshowCurrent on the advertise, so
     * listener code runs before any reshow starts.
     */
    override fun onAdDismissed() {
        interstitialListener?.onClose(advertise)
        advertise.reshowCurrent()
    }

    override fun onAdExpired(ad: BaseAd?) {
    }

    override fun onStateChanged(isAvailable: Boolean) {
    }

    override fun onAdLoadFailed(errCode: Int, errMsg: String?) {
        interstitialListener?.onLoadFail(advertise, errCode, errMsg)
    }

    override fun onAdUnavailable(ad: BaseAd?) {
    }
}
