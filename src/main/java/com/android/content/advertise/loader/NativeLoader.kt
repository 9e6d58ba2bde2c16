/*
 * Registers as a session listener for one native load and keeps the caller's container as its
 * target. When bound, it shows the ad there through session.show; the prepare, configure and
 * complete hooks do nothing.
 */
package com.android.content.advertise.loader

import android.app.BaseViewPresenter
import android.app.LoadingView
import android.view.ViewGroup

class NativeLoader internal constructor(
        target: ViewGroup?,
        options: Map<String, Any>?,
        private val advertise: NativeAdvertise
) : BaseViewPresenter(target, options) {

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
        // Success marks the advertise available; a false return leaves its state unchanged.
        if (advertise.session.show(target, options, code, message)) {
            advertise.setAvailable(true)
        }
    }

    override fun onConfigure(callback: LoadingView.LoadingCallback) {
        // Nothing to do
    }

    override fun onComplete() {
        // Nothing to do
    }

}
