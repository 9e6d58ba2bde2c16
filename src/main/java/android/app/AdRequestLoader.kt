/*
 * Starts one timed load for each entry in a collection that the config accepts, and routes every
 * result through a single shared RequestCallback. performLoad first narrows the entries with
 * filterSupported. It then raises the loader's enabled flag and gives the same callback to every
 * TimedAdLoad. The callback tracks which entries have not answered yet. It forwards each success,
 * reports one failure only if every entry failed, and clears enabled once nothing is pending.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil

/**
 * Loads every supported ad entry and tracks the entries still pending.
 */
class AdRequestLoader : AdSlot() {

    /**
     * Left empty, so releasing this slot frees nothing.
     */
    override fun release() {
    }

    override fun performLoad(format: AdFormat, collection: MutableCollection<BaseAd>) {
        // Filtering before the callback is built keeps pending limited to entries that really
        // start a load, so rejected entries cannot keep pending non-empty and block the final
        // failure report.
        val entries = filterSupported(format, collection)
        if (entries.isEmpty()) {
            // With no supported entries, no callback is created and the listener hears nothing.
            return
        }

        val callback = RequestCallback(entries, this, format, listener)
        for (entry in entries) {
            LogUtil.i(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), DecryptAppender.appendDecrypted(StringDecoder.impl, byteArrayOf(), byteArrayOf(), TextAppender.appendEntry(entry, StringBuilder()
                .append('(').append(format.id).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()))
                .append(entry.network)
                .append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()))
                .append(entry.name)
                .append(if (entry.name == StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())) ("_" + entry.placement) else "")
                .append(' '), ' ').append(entry.category)))

            // Raised for each started entry; the callbacks clear it once pending is empty.
            enabled = true

            val slot = TimedAdLoad(entry)
            // Every load shares this one callback, so its pending list sees every answer.
            slot.setListener(callback)
            slot.load(format)
        }
    }

    fun filterSupported(format: AdFormat, collection: Collection<BaseAd>): Collection<BaseAd> {
        // Without a config, the input collection itself is returned unfiltered.
        val config = config ?: return collection
        val iterator = collection.iterator()
        val list = ArrayList<BaseAd>()

        while (iterator.hasNext()) {
            val ad = iterator.next()
            // An entry is kept only when attach yields an adapter; of three ads where the second
            // gets null, the list holds the first and third.
            val adapter = config.attach(ad)
            if (adapter != null) {
                list.add(ad)
            } else {
                LogUtil.w(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), DecryptAppender.appendDecrypted(StringDecoder.impl, byteArrayOf(), byteArrayOf(), TextAppender.appendEntry(ad, StringBuilder()
                    .append('(').append(format.id).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(ad.network)
                    .append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(ad.name)
                    .append(if (ad.name == StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())) ("_" + ad.placement) else "")
                    .append(' '), ' ').append(ad.category)))
            }
        }
        return list
    }

    class RequestCallback(
        entries: Collection<BaseAd>,
        private val outer: AdRequestLoader,
        private val format: AdFormat,
        listener: AdListener2?
    ) : TimedAdLoad.Listener(listener) {

        /**
         * A separate copy, so removals never change the caller's collection.
         */
        private val pending = entries.toMutableList()
        /**
         * The first success clears this, which suppresses the later combined failure.
         */
        private var active = true

        override fun onLoaded(handle: TimedAdLoad) {
            val entry = handle.adapter
            pending.remove(entry)
            active = false

            request?.onAdLoaded(entry)
            // Once false, it stays false here, because callbacks never raise it again.
            if (outer.enabled) {
                outer.enabled = pending.isEmpty() == false
            }

            LogUtil.d(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), TextAppender.appendEntry(entry, StringBuilder()
                .append('(').append(format.id).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()))
                .append(entry.network)
                .append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()))
                .append(entry.name)
                .append(' '), ' ').append(entry.category).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).append(outer.enabled).toString())
        }

        override fun onFailed(handle: TimedAdLoad, errorCode: Int, msg: String) {
            val entry = handle.adapter
            pending.remove(entry)
            // For two entries A and B, A failing leaves [B] and reports nothing. B failing then
            // empties pending while active is still true, giving one failure; had B loaded
            // instead, no failure is sent.
            if (active && pending.isEmpty()) {
                active = false
                request?.onAdLoadFailed(801, StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            }
            if (outer.enabled) {
                outer.enabled = pending.isEmpty() == false
            }

            LogUtil.d(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), TextAppender.appendEntry(entry, StringBuilder()
                .append('(').append(format.id).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()))
                .append(entry.network)
                .append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()))
                .append(entry.name)
                .append(' '), ' ').append(entry.category).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).append(outer.enabled).toString())
        }
    }
}
