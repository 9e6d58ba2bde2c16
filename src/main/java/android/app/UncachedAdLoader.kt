/*
 * Loads ads one after another for a format. It skips candidates whose key already appears among
 * the ads stored for that format, and candidates the config rejects. findAd walks the given
 * collection, removes each skipped candidate, and returns the first usable one without removing
 * it. performLoad starts a TimedAdLoad on that candidate with a LoadCallback sharing the same
 * collection. On success the callback removes the loaded ad and loads the next usable one, so the
 * collection drains as the chain proceeds; on failure it clears the collection and ends the chain.
 * isLoading tracks whether candidates remain.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil

/**
 * 广告加载器。依次加载候选广告，跳过内存中已有同 key 广告或未通过配置的候选项。
 */
class UncachedAdLoader: AdSlot() {

    /**
     * Example: candidates [A(k1), B(k2), C(k3)], the store already holds an ad with key k1, and
     * the config rejects B. Both A and B are logged and removed, and C is returned while staying
     * in the collection. The candidate itself is returned, never the value attach gives back.
     */
    private fun findAd(adId: String, expired: MutableCollection<BaseAd>): BaseAd? {
        val params = config
        // Every stored group of the format is merged into one list. When nothing is stored it is
        // null, and every candidate counts as new.
        val allAdAll = AdManager.adStore.getAdGroups(adId, 1)?.values?.flatten()

        expired.iterator().apply {
            while (hasNext()) {
                val ad = next()
                // Only the key is compared, so a stored ad from any group blocks a candidate with
                // the same key.
                val specifyNetworkAll = allAdAll?.filter { it.key == ad.key }
                if (specifyNetworkAll.isNullOrEmpty()) {
                    if (params == null) {
                        return ad
                    }
                    if (params.attach(ad) != null) {
                        return ad
                    }
                    LogUtil.w(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        TextAppender.appendEntry(ad,
                            StringBuilder("(").append(adId).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).
                            append(unitId).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).
                            append(ad.key).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).
                            append(ad.slot).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).
                            append(ad.network).append(" "), ' ').apply {append(ad.describe())}.
                        append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).toString()
                    )
                } else {
                        LogUtil.w(StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        TextAppender.appendEntry(ad,
                            StringBuilder("(").append(adId).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).
                            append(unitId).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).
                            append(ad.key).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).
                            append(ad.slot).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).
                            append(ad.network).append(" "), ' ').apply {append(ad.describe())}.
                        append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).toString()
                        )
                }
                // Only skipped candidates reach this remove, because both accepting paths return
                // before it.
                remove()
            }
        }
        return null
    }

    override fun performLoad(format: AdFormat, expired: MutableCollection<BaseAd>) {
        // findAd prunes the caller's collection in place; it is the same collection the callback
        // keeps working on.
        val ad = findAd(format.id, expired)
        ad?.let {
            var loader = TimedAdLoad(it)
            val callback = LoadCallback(format, expired)
            loader.setListener(callback)
            loader.load(format)
        }
        // The candidate just started is still in the collection, so isLoading is true while it
        // loads. When findAd returned null it has removed every entry, so isLoading becomes false.
        isLoading = !expired.isNullOrEmpty()

        if (ad == null) {
            LogUtil.i(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                "(${format.id}${StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())}${unitId}${StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())}${isLoading}"
            )
        } else {
            LogUtil.i(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                "(${format.id}${StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())}${unitId}${StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())}${isLoading}"
            )
            LogUtil.d(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()),
                TextAppender.appendEntry(ad,
                    StringBuilder("(").append(format.id).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).
                    append(unitId).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).
                    append(ad.key).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).
                    append(ad.slot).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).
                    append(ad.network).append(" "), ' ').apply{append(ad.describe())}.
                append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).toString()
            )
        }
    }

    override fun release() {

    }

    /**
     * One callback instance serves the whole chain. It shares expired with performLoad and passes
     * the slot's listener to TimedAdLoad.Listener as the request.
     */
    inner class LoadCallback(val format: AdFormat, val expired: MutableCollection<BaseAd>): TimedAdLoad.Listener(listener) {

        /**
         * Makes sure the slot's listener hears failure code 801 at most once per chain.
         */
        var isCallFailure = true

        override fun onLoaded(loader: TimedAdLoad) {
            val ad = loader.adapter
            // result is false when the ad was no longer in the collection, for example after
            // onFailed cleared it. In that case only a verbose log is written and no next load
            // starts.
            val result = expired.remove(ad)
            val listener = listener
            // The listener learns of the loaded ad even when result is false.
            listener?.onAdLoaded(ad)

            if (result) {
                LogUtil.d(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    TextAppender.appendEntry(ad,
                        StringBuilder("(").append(format.id).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).
                        append(unitId).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).
                        append(ad.timestamp()).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).
                        append(ad.info()).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())), ' ').
                    apply {append(ad.describe())}.
                    append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).toString()
                )

                // findAd removes any skipped candidates first; this same callback is then reused
                // for the next load.
                val adWait = findAd(format.id, expired)
                adWait?.let {
                    val loaderNext = TimedAdLoad(it)
                    loaderNext.setListener(this)
                    loaderNext.load(format)
                }

                // When isEnabled is false, isLoading is not updated here and keeps its previous
                // value.
                if (isEnabled) {
                    isLoading = expired.isNotEmpty()
                }
                if (adWait == null) {
                    LogUtil.i(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        "(${format.id}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${unitId}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${isEnabled}"
                    );
                } else {
                    LogUtil.d(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        TextAppender.appendEntry(adWait,
                            StringBuilder("(").append(format.id).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).
                            append(unitId).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).
                            append(ad.timestamp()).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).
                            append(adWait.summary()).append(" "), ' ').apply {append(adWait.describe())}.
                        append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).toString()
                    )
                }
            } else {
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    TextAppender.appendEntry(ad,
                        StringBuilder("(").append(format.id).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).
                        append(unitId).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).
                        append(ad.timestamp()).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).
                        append(ad.info()).append(StringDecoder.decode(byteArrayOf(), byteArrayOf())), ' ').
                    apply {append(ad.describe())}.
                    append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).toString()
                )
            }
        }

        override fun onFailed(loader: TimedAdLoad, errorCode: Int, errorMessage: String) {
            val ad = loader.adapter
            // Clearing every remaining candidate makes any failure end the whole chain, rather
            // than move on to the next candidate.
            expired.clear()

            if (isCallFailure) {
                isCallFailure = false

                listener?.let {
                    it.onAdLoadFailed(801, StringDecoder.decode(byteArrayOf(), byteArrayOf()));
                }
            }

            // The chain is over, so loading stops whether or not the failure was reported to the
            // listener.
            isLoading = false
            LogUtil.d(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                TextAppender.appendEntry(ad,
                    StringBuilder("(").append(format.id).append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).apply { append(unitId) }.
                    append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).append(ad.key).
                    append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).append(ad.slot).
                    append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())), ' ').
                apply {append(ad.describe())}.
                append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).append(errorCode).
                append('-').append(errorMessage).append(")").toString()
            )

            LogUtil.i(
                StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()),
                "(${format.id}${StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())}${unitId}${StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())}${isLoading}"
            )
        }
    }

}
