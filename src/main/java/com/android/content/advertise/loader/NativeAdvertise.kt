package com.android.content.advertise.loader

import android.app.AdManager as A
import android.app.StringDecoder as n2
import android.app.o0
import android.os.SystemClock
import android.view.ViewGroup

import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.NativeAdvertiseListener
import com.android.content.log.LogUtil

class NativeAdvertise(format: AdFormat) : o0<NativeAdvertise>(format) {

    init {
        f().f = false
    }


    fun loadToShow(container: ViewGroup, extras: Map<String, Any>? = null) {
        val fog = n2.a
        LogUtil.d(
                n2.a(byteArrayOf(), byteArrayOf()),
                StringBuilder().append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(format.id)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(extras?.get(fog.decrypt(byteArrayOf(), byteArrayOf())))
                        .toString()
        )
        c(SystemClock.elapsedRealtime())
        f().b(extras)
        if (A.INSTANCE.adStore.isEmptyFor(format.id)) {
            if (!e()) {
                f().d.add(NativeLoader(container, extras, this))
            }
            load()
        } else {
            if (f().a(container, extras)) {
                a(true)
            }
        }
    }

    fun setListener(l: NativeAdvertiseListener?): NativeAdvertise {
        f().d.add(NativeAdvertiseBridge(l, this))
        return this
    }

    fun show(container: ViewGroup, extras: Map<String, Any>? = null): Boolean {
        val fog = n2.a
        LogUtil.d(
                n2.a(byteArrayOf(), byteArrayOf()),
                StringBuilder().append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(format.id)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(extras?.get(fog.decrypt(byteArrayOf(), byteArrayOf())))
                        .toString()
        )
        c(SystemClock.elapsedRealtime())
        f().b(extras)
        val ret = f().a(container, extras)
        if (ret) {
            a(true)
        }
        return ret
    }
}
