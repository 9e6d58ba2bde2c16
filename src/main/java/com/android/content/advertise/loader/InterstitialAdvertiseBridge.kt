package com.android.content.advertise.loader

import android.app.F
import android.app.g0

import com.android.content.advertise.listener.InterstitialAdvertiseListener

class InterstitialAdvertiseBridge(private val interstitialListener: InterstitialAdvertiseListener?, private val advertise: InterstitialAdvertise) : F {

    override fun c(ad: g0?) {
        interstitialListener?.onLoadSuccess(advertise)
    }

    override fun c(errCode: Int, errMsg: String?) {
    }

    override fun e(ad: g0?) {
        interstitialListener?.onShowSuccess(advertise)
    }

    override fun a(errCode: Int, errMsg: String?) {
        interstitialListener?.onShowFail(advertise, errCode, errMsg)
    }

    override fun f(ad: g0?) {
        interstitialListener?.onClick(advertise)
    }

    override fun a(ad: g0?) {
    }

    override fun c() {
        interstitialListener?.onClose(advertise)
        advertise.g()
    }

    override fun b(ad: g0?) {
    }

    override fun a(isAvailable: Boolean) {
    }

    override fun b(errCode: Int, errMsg: String?) {
        interstitialListener?.onLoadFail(advertise, errCode, errMsg)
    }

    override fun d(ad: g0?) {
    }
}
