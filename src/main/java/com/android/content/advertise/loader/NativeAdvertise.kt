/*
 * Shows native ads for one AdFormat in a caller's ViewGroup. A stored ad is used when the ad store
 * has one for format.id; otherwise a NativeLoader is registered and load() is called. Both
 * loadToShow and show first stamp the request time from elapsedRealtime and pass extras to
 * session.trackClick, and setAvailable(true) follows only a successful session.show. Session
 * caching is turned off when the instance is built.
 */
package com.android.content.advertise.loader

import android.app.AdManager
import android.app.StringDecoder as n2
import android.app.BaseAdvertise
import android.os.SystemClock
import android.view.ViewGroup

import com.android.content.advertise.AdFormat
import com.android.content.advertise.listener.NativeAdvertiseListener
import com.android.content.log.LogUtil

class NativeAdvertise(format: AdFormat) : BaseAdvertise<NativeAdvertise>(format) {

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
        setRequestTime(SystemClock.elapsedRealtime())
        session.trackClick(extras)
        if (AdManager.adStore.isEmptyFor(format.id)) {
            // If checkExpired() returns true, no loader is added, but load() still runs. Otherwise
            // one NativeLoader is added per call, and it takes itself off the listener list in
            // onDestroy.
            if (!checkExpired()) {
                session.listeners.add(NativeLoader(container, extras, this))
            }
            load()
        } else {
            if (session.show(container, extras, null, null)) {
                setAvailable(true)
            }
        }
    }

    /**
     * Returns this for chaining; each call adds one more bridge to the listener list.
     */
    fun setListener(l: NativeAdvertiseListener?): NativeAdvertise {
        session.listeners.add(NativeAdvertiseBridge(l, this))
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
        setRequestTime(SystemClock.elapsedRealtime())
        session.trackClick(extras)
        val ret = session.show(container, extras, null, null)
        if (ret) {
            setAvailable(true)
        }
        return ret
    }
}
