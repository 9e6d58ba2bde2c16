/*
 * Translates session AdListener2 events into NativeAdvertiseListener calls that carry the
 * NativeAdvertise rather than the BaseAd. When the listener is null nothing is forwarded, and the
 * error, hidden, expired, state-change and unavailable events are discarded.
 */
package com.android.content.advertise.loader

import android.app.AdListener2
import android.app.BaseAd

import com.android.content.advertise.listener.NativeAdvertiseListener

class NativeAdvertiseBridge(private val nativeListener: NativeAdvertiseListener?, private val advertise: NativeAdvertise) : AdListener2 {
    override fun onAdLoaded(ad: BaseAd?) {
        nativeListener?.onLoadSuccess(advertise)
    }

    override fun onAdError(errCode: Int, errMsg: String?) {
    }

    override fun onAdDisplayed(ad: BaseAd?) {
        nativeListener?.onShowSuccess(advertise)
    }

    override fun onAdDisplayFailed(errCode: Int, errMsg: String?) {
        nativeListener?.onShowFail(advertise, errCode, errMsg)
    }

    override fun onAdClicked(ad: BaseAd?) {
        nativeListener?.onClick(advertise)
    }

    override fun onAdHidden(ad: BaseAd?) {
    }

    /**
     * The close callback fires before reshowCurrent, so the listener runs ahead of any reshow.
     */
    override fun onAdDismissed() {
        nativeListener?.onClose(advertise)
        advertise.reshowCurrent()
    }

    override fun onAdExpired(ad: BaseAd?) {
    }

    override fun onStateChanged(isAvailable: Boolean) {
    }

    /**
     * Load failures reach the listener with the session's code and message unchanged.
     */
    override fun onAdLoadFailed(errCode: Int, errMsg: String?) {
        nativeListener?.onLoadFail(advertise, errCode, errMsg)
    }

    override fun onAdUnavailable(ad: BaseAd?) {
    }
}
