package com.android.content.advertise.loader

import android.app.AdListener2 as F
import android.app.BaseAd as g0

import com.android.content.advertise.listener.NativeAdvertiseListener

class NativeAdvertiseBridge(private val nativeListener: NativeAdvertiseListener?, private val advertise: NativeAdvertise) : F {
    override fun onAdLoaded(ad: g0?) {
        nativeListener?.onLoadSuccess(advertise)
    }

    override fun onAdError(errCode: Int, errMsg: String?) {
    }

    override fun onAdDisplayed(ad: g0?) {
        nativeListener?.onShowSuccess(advertise)
    }

    override fun onAdDisplayFailed(errCode: Int, errMsg: String?) {
        nativeListener?.onShowFail(advertise, errCode, errMsg)
    }

    override fun onAdClicked(ad: g0?) {
        nativeListener?.onClick(advertise)
    }

    override fun onAdHidden(ad: g0?) {
    }

    override fun onAdDismissed() {
        nativeListener?.onClose(advertise)
        advertise.reshowCurrent()
    }

    override fun onAdExpired(ad: g0?) {
    }

    override fun onStateChanged(isAvailable: Boolean) {
    }

    override fun onAdLoadFailed(errCode: Int, errMsg: String?) {
        nativeListener?.onLoadFail(advertise, errCode, errMsg)
    }

    override fun onAdUnavailable(ad: g0?) {
    }
}
