package com.android.content.advertise.loader

import android.app.BaseViewBinder
import android.view.ViewGroup

/** Shows the banner in its container once it has loaded (and the container is on screen). */
class BannerLoader internal constructor(
        target: ViewGroup?,
        options: Map<String, Any>?,
        private val advertise: BannerAdvertise
) : BaseViewBinder(target, options) {

    override fun onDestroy() {
        advertise.session.listeners.remove(this)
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
}
