package com.android.content.advertise.loader

import android.app.AdManager as A
import android.app.m0
import android.app.StringDecoder as n2
import android.app.o0
import android.os.SystemClock
import android.view.ViewGroup

import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.BannerAdvertiseListener
import com.android.content.log.LogUtil

class BannerAdvertise(format: AdFormat) : o0<BannerAdvertise>(format) {

    private var loaderTask: m0? = null
    private var extras: Map<String, Any>? = null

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
        this.extras = extras
        c(SystemClock.elapsedRealtime())
        f().b(extras)
        if (A.INSTANCE.adStore.isEmptyFor(format.id)) {
            if (!e()) {
                val loader = BannerLoader(container, extras, this)
                this.loaderTask?.let {
                    f().d.remove(it)
                }
                loaderTask = loader
                f().d.add(loader)
            }
            load()
        } else {
            if (f().a(container, extras)) {
                a(true)
            }
        }
    }

    fun setListener(l: BannerAdvertiseListener?): BannerAdvertise {
        f().d.add(BannerAdvertiseBridge(l, this))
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
        this.extras = extras
        c(SystemClock.elapsedRealtime())
        f().b(extras)
        val ret = f().a(container, extras)
        if (ret) {
            a(true)
        }
        return ret
    }

    override fun release() {
        super.release()
        this.loaderTask = null
    }

    fun setVisible(visible: Boolean) {
        f().a(extras, visible)
    }
}
