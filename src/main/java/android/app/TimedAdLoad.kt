/*
 * Wraps one BaseAd load with a fixed timeout. load records the start time and launches a timer on
 * MainScope.scope; if the load has not ended when the timer fires, the timer logs, calls
 * adapter.reportTimeout and reports failure 802. load then starts the adapter's own load.
 * setListener installs a callback on the adapter that cancels the timer, forwards success and
 * failure to the Listener, and removes the ad from the store on display failure. The ready flag
 * lets the Listener hear at most one failure per load call.
 */
package android.app

import android.app.StringDecoder as n2
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The same value drives both the load timeout and isExpired.
 */
private const val LOAD_TIMEOUT_MS = 10_000L

class TimedAdLoad(val adapter: BaseAd) {

    abstract class Listener(val request: AdListener2?) {
        abstract fun onLoaded(slot: TimedAdLoad)
        abstract fun onFailed(slot: TimedAdLoad, code: Int, message: String)
    }

    private var listener: Listener? = null
    private var loadJob: Job? = null
    private var lastLoadedAt: Long = 0
    private var ready = true

    /**
     * Before any load, lastLoadedAt is 0, so this reports true. Example: a load started at t=1000
     * reports expired from t=11001 on.
     */
    fun isExpired(): Boolean = (System.currentTimeMillis() - lastLoadedAt) > LOAD_TIMEOUT_MS

    /**
     * Stops the timer and drops the listener, so later adapter callbacks reach no Listener; the
     * adapter's own load is not stopped here.
     */
    fun cancelLoad() {
        loadJob?.cancel()
        listener = null
    }

    fun load(adFormat: AdFormat) {
        lastLoadedAt = System.currentTimeMillis()
        // Resetting ready lets a reused instance report one failure again for the new load.
        ready = true

        // Reports a timeout unless the load finished or failed first.
        loadJob = MainScope.scope.launch {
            delay(LOAD_TIMEOUT_MS)

            // ready is false once the adapter has already reported a failure, so the timeout then
            // reports nothing.
            if (ready) {
                ready = false

                val tag = n2.a(byteArrayOf(), byteArrayOf())
                val fog = n2.a
                val header = StringBuilder()
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(adFormat.id)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(adapter.adUnitId)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(adapter.networkName)
                    .append(' ')
                val entry = TextAppender.appendEntry(adapter, header, ' ').append(adFormat.label)
                LogUtil.e(
                    tag,
                    DecryptAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), entry)
                )

                adapter.reportTimeout()
                listener?.onFailed(this@TimedAdLoad, 802, fog.decrypt(byteArrayOf(), byteArrayOf()))
            }
        }

        // The timer is launched before the adapter load starts, so the adapter's callbacks can
        // always cancel it.
        adapter.load(adFormat)
    }

    /**
     * Both loaders call this before load, so the adapter callback is in place when loading starts.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener

        val responder = listener?.request
        adapter.copyWith(object : ForwardingAdCallback(responder) {
            override fun onAdLoaded(adapter: BaseAd) {
                // A success cancels the timer but leaves ready true; the cancelled timer can no
                // longer report.
                loadJob?.cancel()
                this@TimedAdLoad.listener?.onLoaded(this@TimedAdLoad)
            }

            override fun onAdLoadFailed(code: Int, message: String) {
                loadJob?.cancel()

                if (ready) {
                    ready = false
                    this@TimedAdLoad.listener?.onFailed(this@TimedAdLoad, code, message)
                }
            }

            override fun onAdDisplayFailed(code: Int, message: String) {
                // The ad is removed under its format id, or under an empty id when it has no
                // format, before the failure is passed on.
                val adId = this@TimedAdLoad.adapter.format?.id ?: ""
                AdManager.adStore.removeAd(adId, this@TimedAdLoad.adapter)
                super.onAdDisplayFailed(code, message)
            }
        })
    }
}
