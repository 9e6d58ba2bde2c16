package com.android.content.advertise.loader

import android.app.F
import android.app.g0

import com.android.content.advertise.listener.BannerAdvertiseListener

class BannerAdvertiseBridge(
        private val bannerListener: BannerAdvertiseListener?,
        private val advertise: BannerAdvertise
) : F {

    override fun c(ad: g0?) {
        bannerListener?.onLoadSuccess(advertise)
    }

    override fun c(errCode: Int, errMsg: String?) {
    }

    override fun e(ad: g0?) {
        bannerListener?.onShowSuccess(advertise)
    }

    override fun a(errCode: Int, errMsg: String?) {
        bannerListener?.onShowFail(advertise, errCode, errMsg)
    }

    override fun f(ad: g0?) {
        bannerListener?.onClick(advertise)
    }

    override fun a(ad: g0?) {
    }

    override fun c() {
        bannerListener?.onClose(advertise)
        advertise.g()
    }

    override fun b(ad: g0?) {
    }

    override fun a(isAvailable: Boolean) {
    }

    override fun b(errCode: Int, errMsg: String?) {
        bannerListener?.onLoadFail(advertise, errCode, errMsg)
    }

    override fun d(ad: g0?) {
    }
}
