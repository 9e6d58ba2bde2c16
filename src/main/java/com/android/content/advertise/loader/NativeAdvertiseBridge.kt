package com.android.content.advertise.loader

import android.app.F
import android.app.g0

import com.android.content.advertise.listener.NativeAdvertiseListener

class NativeAdvertiseBridge(private val nativeListener: NativeAdvertiseListener?, private val advertise: NativeAdvertise) : F {
    override fun c(ad: g0?) {
        nativeListener?.onLoadSuccess(advertise)
    }

    override fun c(errCode: Int, errMsg: String?) {
    }

    override fun e(ad: g0?) {
        nativeListener?.onShowSuccess(advertise)
    }

    override fun a(errCode: Int, errMsg: String?) {
        nativeListener?.onShowFail(advertise, errCode, errMsg)
    }

    override fun f(ad: g0?) {
        nativeListener?.onClick(advertise)
    }

    override fun a(ad: g0?) {
    }

    override fun c() {
        nativeListener?.onClose(advertise)
        advertise.g()
    }

    override fun b(ad: g0?) {
    }

    override fun a(isAvailable: Boolean) {
    }

    override fun b(errCode: Int, errMsg: String?) {
        nativeListener?.onLoadFail(advertise, errCode, errMsg)
    }

    override fun d(ad: g0?) {
    }
}
