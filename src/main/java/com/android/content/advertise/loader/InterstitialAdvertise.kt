/*
 * Shows interstitial ads for one AdFormat without a host view, loading first when the ad store is
 * empty for format.id. Each instance adds itself to the shared EventBus when built and removes
 * itself in release, so release must run to end that subscription. Both entry points stamp the
 * request time and hand extras to session.trackClick, and a successful showNoView marks the
 * advertise available.
 */
package com.android.content.advertise.loader

import android.app.AdManager
import android.app.EventBus
import android.app.StringDecoder as n2
import android.app.BaseAdvertise
import android.content.Context
import android.os.SystemClock

import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.InterstitialAdvertiseListener
import com.android.content.log.LogUtil

class InterstitialAdvertise(format: AdFormat) : BaseAdvertise<InterstitialAdvertise>(format) {

    init {
        EventBus.getInstance().addListener(this)
    }


    fun loadToShow(context: Context, extras: Map<String, Any>? = null) {
        val fog = n2.a
        LogUtil.d(
                n2.a(byteArrayOf(), byteArrayOf()),
                StringBuilder().append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(format.id)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(extras?.get(fog.decrypt(byteArrayOf(), byteArrayOf())))
                        .toString()
        )

        setRequestTime(SystemClock.elapsedRealtime())
        session.trackClick(extras)
        // Empty store: a fresh InterstitialLoader is added with the caller's context for its
        // loading view, then load() runs. Each such call adds one more loader, and each loader
        // removes itself in its onDestroy.
        if (AdManager.adStore.isEmptyFor(format.id)) {
            session.listeners.add(InterstitialLoader(extras, this, context))
            load()
        } else {
            if (session.showNoView(extras, null, null)) {
                setAvailable(true)
            }
        }
    }

    /**
     * Every call adds another bridge, so after two calls both listeners receive each event.
     */
    fun setListener(l: InterstitialAdvertiseListener?): InterstitialAdvertise {
        session.listeners.add(InterstitialAdvertiseBridge(l, this))
        return this
    }

    fun show(extras: Map<String, Any>? = null): Boolean {
        val fog = n2.a
        LogUtil.d(
                n2.a(byteArrayOf(), byteArrayOf()),
                StringBuilder().append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(format.id)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(extras?.get(fog.decrypt(byteArrayOf(), byteArrayOf())))
                        .toString()
        )
        session.trackClick(extras)
        setRequestTime(SystemClock.elapsedRealtime())
        val ret = session.showNoView(extras, null, null)
        if (ret) {
            setAvailable(true)
        }
        return ret
    }

    override fun release() {
        super.release()
        EventBus.getInstance().removeListener(this)
    }
}
