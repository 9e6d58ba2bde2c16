package com.android.content.advertise.loader

import android.app.DecryptAppender as Y
import android.app.l1
import android.app.StringDecoder as n2
import android.app.y
import android.content.Context
import android.view.ViewGroup

import com.android.content.log.LogUtil

class InterstitialLoader internal constructor(
        options: Map<String, Any>?,
        private val advertise: InterstitialAdvertise,
        private val context: Context) : l1(null, options) {

    override fun g() {
        advertise.f().d.remove(this)
    }

    override fun a() {
        val tag = n2.a(byteArrayOf(), byteArrayOf())
        val fog = n2.a
        val builder = StringBuilder().append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                .append(advertise.format.id)
        LogUtil.d(
                tag,
                Y.a(fog, byteArrayOf(), byteArrayOf(), builder)
        )
        advertise.b(
                804,
                fog.decrypt(byteArrayOf(), byteArrayOf()),
                advertise.format
        )
    }

    override fun a(
            target: ViewGroup?,
            options: Map<String, Any>?,
            code: Int?,
            message: String?
    ) {
        if (advertise.f().a(options, code, message)) {
            advertise.a(true)
        }
    }

    override fun a(callback: y.a_2?) {
        advertise.showLoading(context, callback)
    }

    override fun b() {
        advertise.dismissLoading()
    }

}
