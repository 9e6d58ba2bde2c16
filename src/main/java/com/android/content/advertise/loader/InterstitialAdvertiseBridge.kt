package com.android.content.advertise.loader

import android.app.AdListener2 as F
import android.app.BaseAd as g0

import com.android.content.advertise.listener.InterstitialAdvertiseListener

class InterstitialAdvertiseBridge(private val interstitialListener: InterstitialAdvertiseListener?, private val advertise: InterstitialAdvertise) : F {

    override fun onAdLoaded(ad: g0?) {
        interstitialListener?.onLoadSuccess(advertise)
    }

    override fun onAdError(errCode: Int, errMsg: String?) {
    }

    override fun onAdDisplayed(ad: g0?) {
        interstitialListener?.onShowSuccess(advertise)
    }

    override fun onAdDisplayFailed(errCode: Int, errMsg: String?) {
        interstitialListener?.onShowFail(advertise, errCode, errMsg)
    }

    override fun onAdClicked(ad: g0?) {
        interstitialListener?.onClick(advertise)
    }

    override fun onAdHidden(ad: g0?) {
    }

    override fun onAdDismissed() {
        interstitialListener?.onClose(advertise)
        advertise.reshowCurrent()
    }

    override fun onAdExpired(ad: g0?) {
    }

    override fun onStateChanged(isAvailable: Boolean) {
    }

    override fun onAdLoadFailed(errCode: Int, errMsg: String?) {
        interstitialListener?.onLoadFail(advertise, errCode, errMsg)
    }

    override fun onAdUnavailable(ad: g0?) {
    }
}
