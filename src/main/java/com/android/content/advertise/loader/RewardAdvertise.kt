package com.android.content.advertise.loader

import android.app.AdListener2
import android.app.AdManager
import android.app.BaseAd
import android.app.BaseAdvertise
import android.app.BaseViewPresenter
import android.app.DecryptAppender
import android.app.EventBus
import android.app.LoadingView
import android.app.StringDecoder
import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup
import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.RewardAdvertiseListener
import com.android.content.log.LogUtil

class RewardAdvertise(adFormat: AdFormat) : BaseAdvertise<RewardAdvertise>(adFormat) {

    init {
        EventBus.getInstance().addListener(this)
    }

    fun loadToShow(context: Context, extras: Map<String, Any>? = null) {
        LogUtil.d(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()) + format.id +
                StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()) +
                extras?.get(StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()))
        )
        setRequestTime(SystemClock.elapsedRealtime())
        session.trackClick(extras)

        if (AdManager.adStore.isEmptyFor(format.id)) {
            session.listeners.add(LoadCallback(this, context, extras))
            load()
        } else if (session.showNoView(extras, null, null)) {
            setAvailable(true)
        }
    }

    fun setListener(listener: RewardAdvertiseListener?) = apply {
        session.listeners.add(ListenerAdapter(listener, this))
    }

    fun show(extras: Map<String, Any>? = null): Boolean {
        LogUtil.d(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()) + format.id +
                StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()) +
                extras?.get(StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()))
        )
        setRequestTime(SystemClock.elapsedRealtime())
        session.trackClick(extras)
        return if (session.showNoView(extras, null, null)) {
            setAvailable(true)
            true
        } else false
    }

    override fun release() {
        super.release()
        EventBus.getInstance().removeListener(this)
    }

    private class LoadCallback(
        private val ad: RewardAdvertise,
        private val context: Context,
        extras: Map<String, Any>?
    ) : BaseViewPresenter(null, extras) {

        override fun onPrepare() {
            LogUtil.d(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                DecryptAppender.appendDecrypted(
                    StringDecoder.stringFog,
                    byteArrayOf(),
                    byteArrayOf(),
                    StringBuilder()
                        .append(StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(ad.format.id)
                )
            )
            ad.reportError(804, StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()), ad.format)
        }

        override fun onConfigure(callback: LoadingView.LoadingCallback) {
            ad.showLoading(context, callback)
        }

        override fun onDestroy() {
            ad.session.listeners.remove(this)
        }

        override fun bind(
            container: ViewGroup,
            extras: Map<String, Any>?,
            width: Int?,
            info: String?
        ) {
            if (ad.session.showNoView(extras, width, info)) {
                ad.setAvailable(true)
            }
        }

        override fun onComplete() {
            ad.dismissLoading()
        }
    }

    private class ListenerAdapter(
        private val listener: RewardAdvertiseListener?,
        private val ad: RewardAdvertise
    ) : AdListener2 {

        override fun onAdLoaded(baseAd: BaseAd?) = listener?.onLoadSuccess(ad).let {}

        override fun onAdDisplayed(baseAd: BaseAd?) = listener?.onShowSuccess(ad).let {}

        override fun onAdDisplayFailed(errorCode: Int, errorMsg: String?) =
            listener?.onShowFail(ad, errorCode, errorMsg).let {}

        override fun onAdHidden(baseAd: BaseAd?) {
        }

        override fun onAdClicked(baseAd: BaseAd?) = listener?.onClick(ad).let {}

        override fun onAdLoadFailed(errorCode: Int, errorMsg: String?) =
            listener?.onLoadFail(ad, errorCode, errorMsg).let {}

        override fun onAdDismissed() {
            listener?.onClose(ad)
            ad.reshowCurrent()
        }

        override fun onAdError(errorCode: Int, errorMsg: String?) {
        }

        override fun onAdExpired(baseAd: BaseAd?) = listener?.onReward(ad).let {}

        override fun onAdUnavailable(baseAd: BaseAd?) {
        }

        override fun onStateChanged(available: Boolean) {
        }
    }
}
