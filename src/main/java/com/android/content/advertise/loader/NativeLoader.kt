package com.android.content.advertise.loader

import android.app.BaseViewPresenter as l1
import android.app.LoadingView as y
import android.view.ViewGroup

class NativeLoader internal constructor(
        target: ViewGroup?,
        options: Map<String, Any>?,
        private val advertise: NativeAdvertise
) : l1(target, options) {

    override fun onDestroy() {
        advertise.session.listeners.remove(this)
    }

    override fun onPrepare() {
        // Nothing to do
    }

    override fun bind(
            target: ViewGroup?,
            options: Map<String, Any>?,
            code: Int?,
            message: String?
    ) {
        if (advertise.session.show(target, options, code, message)) {
            advertise.setAvailable(true)
        }
    }

    override fun onConfigure(callback: y.LoadingCallback) {
        // Nothing to do
    }

    override fun onComplete() {
        // Nothing to do
    }

}
