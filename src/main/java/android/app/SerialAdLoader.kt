/*
 * Loads one ad for a format by trying candidates in order until one loads. performLoad picks the
 * first candidate the slot's config accepts and starts a TimedAdLoad on it. It passes along a
 * FallbackListener that holds a copy of the candidate list. That listener drops each tried adapter
 * from its copy and, on failure, picks and loads the next one, so each chain has one load in
 * flight at a time. The slot's shared loading flag is true while a load runs and is cleared when
 * one succeeds or the list runs out.
 */
package android.app

import android.app.StringDecoder as FogStrings
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil

/**
 * Выбирает рекламу для показа из списка и загружает её.
 */
class SerialAdLoader : AdSlot() {
    override fun performLoad(adFormat: AdFormat, aliveAdvertises: MutableCollection<BaseAd>) {
        // toMutableList makes a separate list, so removing tried adapters during fallback never
        // changes the caller's collection; the first pick below still reads the caller's
        // collection.
        val callback = FallbackListener(aliveAdvertises.toMutableList(), adFormat, listener)
        // When no candidate passes the config, nothing is loaded, loading keeps its old value and
        // no callback fires at all.
        pickAd(adFormat.id, aliveAdvertises)?.also { ad ->
            loading = true
            TimedAdLoad(ad).apply {
                setListener(callback)
                load(adFormat)
            }
        }
    }

    /** При неудачной загрузке переходит к следующей рекламе из списка. */
    private inner class FallbackListener(
        private val aliveAdvertises: MutableList<BaseAd>,
        private val adFormat: AdFormat,
        listener: AdListener2?,
    ) : TimedAdLoad.Listener(listener) {
        /**
         * Guards the failure report so request.onAdLoadFailed is sent at most once per chain, even
         * if onFailed runs again after the list is empty.
         */
        private var created = true
        override fun onLoaded(fallbackAdapter: TimedAdLoad) {
            val adapter = fallbackAdapter.adapter
            // Removing the loaded adapter keeps any later pick on this list from choosing it
            // again.
            aliveAdvertises -= adapter
            request?.onAdLoaded(adapter)
            loading = false
            val impl = FogStrings.impl
            LogUtil.d(
                FogStrings.decrypt(byteArrayOf(), byteArrayOf()),
                TextAppender.appendEntry(
                    adapter,
                    StringBuilder("(").append(adFormat.id)
                        .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(adapter.place)
                        .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(adapter.config)
                        .append(' '),
                    ' '
                ).append(adapter.describe())
                    .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(loading)
                    .toString()
            )
        }

        override fun onFailed(fallbackAdapter: TimedAdLoad, errorCode: Int, errorMsg: String) {
            val adapter = fallbackAdapter.adapter
            aliveAdvertises -= adapter
            // pickAd skips adapters the config rejects. Example: list [A, B, C], A fails, the
            // config rejects B, so C is loaded next with this same listener.
            pickAd(adFormat.id, aliveAdvertises).also { ad ->
                if (ad == null) {
                    loading = false
                    // Only the first exhaustion of the list reaches the request, with code 801.
                    if (created) {
                        created = false
                        request?.onAdLoadFailed(801, FogStrings.decrypt(byteArrayOf(), byteArrayOf()))
                    }
                } else {
                    loading = true
                    TimedAdLoad(ad).apply {
                        // Reusing this listener carries the shrinking list and the created flag
                        // over to the next attempt.
                        setListener(this@FallbackListener)
                        load(adFormat)
                    }
                }
            }
            val impl = FogStrings.impl
            LogUtil.d(
                FogStrings.decrypt(byteArrayOf(), byteArrayOf()),
                TextAppender.appendEntry(
                    adapter,
                    StringBuilder("(").append(adFormat.id)
                        .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(adapter.place)
                        .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(adapter.config)
                        .append(' '),
                    ' '
                ).append(adapter.describe())
                    .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(loading)
                    .toString()
            )
        }
    }

    override fun release() {
    }

    /**
     * Returns the first ad in iteration order that the config accepts, or simply the first ad when
     * no config is set. When config.attach gives a non-null value, that value is returned instead
     * of the original entry. Returns null for an empty collection or when every entry is rejected.
     * Rejected entries stay in the collection; only the callers remove tried adapters.
     */
    fun pickAd(tag: String, aliveBanners: Collection<BaseAd>): BaseAd? {
        val config = this.config
        for (banner in aliveBanners) {
            var ad = banner
            if (config != null) {
                val attached = config.attach(banner)
                // A null from attach counts as a rejection: it is logged as a warning and the loop
                // moves on without returning.
                if (attached == null) {
                    // Конфигурация отклонила рекламу — пробуем следующую
                    val logTag = FogStrings.decrypt(byteArrayOf(), byteArrayOf())
                    val impl = FogStrings.impl
                    val message = TextAppender.appendEntry(
                        banner,
                        StringConcat.concat("(", tag)
                            .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
                            .append(banner.place)
                            .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
                            .append(
                                if (banner.name == impl.decrypt(byteArrayOf(), byteArrayOf()))
                                    "_" + banner.variant else ""
                            )
                            .append(' '),
                        ' '
                    ).append(banner.describe())
                    LogUtil.w(logTag, DecryptAppender.appendDecrypted(impl, byteArrayOf(), byteArrayOf(), message))
                    continue
                }
                ad = attached
            }
            val logTag = FogStrings.decrypt(byteArrayOf(), byteArrayOf())
            val impl = FogStrings.impl
            val message = TextAppender.appendEntry(
                ad,
                StringConcat.concat("(", tag)
                    .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(ad.place)
                    .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(
                        if (ad.name == impl.decrypt(byteArrayOf(), byteArrayOf()))
                            "_" + ad.variant else ""
                    )
                    .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(ad.config)
                    .append(' '),
                ' '
            ).append(ad.describe())
            LogUtil.i(logTag, DecryptAppender.appendDecrypted(impl, byteArrayOf(), byteArrayOf(), message))
            // The loop returns on the first accepted ad, so later entries are neither checked nor
            // logged.
            return ad
        }
        return null
    }
}
