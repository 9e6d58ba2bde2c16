/*
 * Acts as the session listener for one interstitial load. It has no target view, opens a loading
 * view when configured and closes it on completion, shows the ad through showNoView when bound,
 * and takes itself off the session listeners when destroyed.
 */
package com.android.content.advertise.loader

import android.app.DecryptAppender
import android.app.BaseViewPresenter
import android.app.StringDecoder as n2
import android.app.LoadingView
import android.content.Context
import android.view.ViewGroup

import com.android.content.log.LogUtil

class InterstitialLoader internal constructor(
        options: Map<String, Any>?,
        private val advertise: InterstitialAdvertise,
        private val context: Context) : BaseViewPresenter(null, options) {

    override fun onDestroy() {
        advertise.session.listeners.remove(this)
    }

    override fun onPrepare() {
        val tag = n2.a(byteArrayOf(), byteArrayOf())
        val fog = n2.a
        val builder = StringBuilder().append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                .append(advertise.format.id)
        LogUtil.d(
                tag,
                DecryptAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), builder)
        )
        // Reports error code 804 against this advertise's format, right after logging the format
        // id.
        advertise.reportError(
                804,
                fog.decrypt(byteArrayOf(), byteArrayOf()),
                advertise.format
        )
    }

    override fun bind(
            target: ViewGroup?,
            options: Map<String, Any>?,
            code: Int?,
            message: String?
    ) {
        // The target argument is ignored because interstitials show without a view; the code and
        // message are passed through unchanged.
        if (advertise.session.showNoView(options, code, message)) {
            advertise.setAvailable(true)
        }
    }

    /**
     * Works as a pair with onComplete: the loading view opened here with the stored context is
     * dismissed there.
     */
    override fun onConfigure(callback: LoadingView.LoadingCallback) {
        advertise.showLoading(context, callback)
    }

    override fun onComplete() {
        advertise.dismissLoading()
    }

}
