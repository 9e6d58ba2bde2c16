/*
 * Shows banner ads for one AdFormat in a caller's ViewGroup, either straight from the ad store or
 * after a load. Both loadToShow and show stamp a request time and pass extras to
 * session.trackClick first. loadToShow then checks whether the store is empty for format.id, and
 * if so registers a loader on the session's listeners before calling load(). The current loader
 * and the bridges added by setListener share that listener list, and setVisible reuses the extras
 * saved by the latest loadToShow or show.
 */
package com.android.content.advertise.loader

import android.app.AdManager
import android.app.BaseViewBinder
import android.app.StringDecoder as n2
import android.app.BaseAdvertise
import android.os.SystemClock
import android.view.ViewGroup

import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.BannerAdvertiseListener
import com.android.content.log.LogUtil

class BannerAdvertise(format: AdFormat) : BaseAdvertise<BannerAdvertise>(format) {

    /**
     * The loader added by the last loadToShow, kept so the next call can take it off
     * session.listeners before adding its replacement; only one loader from this field stays
     * registered.
     */
    private var loaderTask: BaseViewBinder? = null
    /**
     * Holds the extras from the latest loadToShow or show, and is null before either runs;
     * setVisible hands these to trackEvent.
     */
    private var extras: Map<String, Any>? = null

    init {
        session.cacheEnabled = false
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
        setRequestTime(SystemClock.elapsedRealtime())
        session.trackClick(extras)
        // Empty store means load first and let the loader show the result; otherwise a stored ad
        // is shown at once, and the advertise is marked available only when session.show returns
        // true.
        if (AdManager.adStore.isEmptyFor(format.id)) {
            // When checkExpired() returns true, no new loader is registered, but load() below
            // still runs.
            if (!checkExpired()) {
                val loader = BannerLoader(container, extras, this)
                this.loaderTask?.let {
                    session.listeners.remove(it)
                }
                loaderTask = loader
                session.listeners.add(loader)
            }
            load()
        } else {
            if (session.show(container, extras, null, null)) {
                setAvailable(true)
            }
        }
    }

    fun setListener(l: BannerAdvertiseListener?): BannerAdvertise {
        session.listeners.add(BannerAdvertiseBridge(l, this))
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
        setRequestTime(SystemClock.elapsedRealtime())
        session.trackClick(extras)
        val ret = session.show(container, extras, null, null)
        if (ret) {
            setAvailable(true)
        }
        return ret
    }

    override fun release() {
        super.release()
        this.loaderTask = null
    }

    /**
     * Passes the visibility flag to trackEvent with the saved extras, which are null if no show
     * has run yet.
     */
    fun setVisible(visible: Boolean) {
        session.trackEvent(extras, visible)
    }
}
