package com.android.content.advertise.loader

import android.app.AdListener2 as F
import android.app.BaseAd as g0

import com.android.content.advertise.listener.BannerAdvertiseListener

class BannerAdvertiseBridge(
        private val bannerListener: BannerAdvertiseListener?,
        private val advertise: BannerAdvertise
) : F {

    override fun onAdLoaded(ad: g0?) {
        bannerListener?.onLoadSuccess(advertise)
    }

    override fun onAdError(errCode: Int, errMsg: String?) {
    }

    override fun onAdDisplayed(ad: g0?) {
        bannerListener?.onShowSuccess(advertise)
    }

    override fun onAdDisplayFailed(errCode: Int, errMsg: String?) {
        bannerListener?.onShowFail(advertise, errCode, errMsg)
    }

    override fun onAdClicked(ad: g0?) {
        bannerListener?.onClick(advertise)
    }

    override fun onAdHidden(ad: g0?) {
    }

    override fun onAdDismissed() {
        bannerListener?.onClose(advertise)
        advertise.reshowCurrent()
    }

    override fun onAdExpired(ad: g0?) {
    }

    override fun onStateChanged(isAvailable: Boolean) {
    }

    override fun onAdLoadFailed(errCode: Int, errMsg: String?) {
        bannerListener?.onLoadFail(advertise, errCode, errMsg)
    }

    override fun onAdUnavailable(ad: g0?) {
    }
}
