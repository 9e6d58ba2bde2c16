package com.android.content.advertise.loader

import android.app.l1
import android.app.y
import android.view.ViewGroup

class NativeLoader internal constructor(
        target: ViewGroup?,
        options: Map<String, Any>?,
        private val advertise: NativeAdvertise
) : l1(target, options) {

    override fun g() {
        advertise.f().d.remove(this)
    }

    override fun a() {
        // Nothing to do
    }

    override fun a(
            target: ViewGroup?,
            options: Map<String, Any>?,
            code: Int?,
            message: String?
    ) {
        if (advertise.f().a(target, options, code, message)) {
            advertise.a(true)
        }
    }

    override fun a(callback: y.a_2?) {
        // Nothing to do
    }

    override fun b() {
        // Nothing to do
    }

}
