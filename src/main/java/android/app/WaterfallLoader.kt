/*
 * Loads an ad for one format by walking a candidate list in rounds. Each round takes up to three
 * ads that pass the config, trims them by network against ads already in AdManager.adStore, and
 * starts a new AdLoader on them. The listener built in performLoad drives the walk: onStart runs
 * the next round, onStop cancels the walk, and a load failure is forwarded at most once per loadAd
 * call. When the list is spent, the walk is cancelled or a failure was forwarded, loadAd falls
 * back to one ad held aside at the start. It loads that ad through TimedAdLoad or fails with code
 * 801.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import java.util.concurrent.atomic.AtomicBoolean

/**
 * isEnabled, timestamp, config and listener are inherited from AdSlot. isEnabled goes true when a
 * round or the held-aside load starts, and false when the load settles or is skipped.
 */
internal class WaterfallLoader : AdSlot() {
    /**
     * Set by the first onStop and never cleared here. After a stop, every later round goes
     * straight to loadAd instead of starting an AdLoader, and failures are only logged.
     */
    private val cancelled = AtomicBoolean(false)

    /**
     * Holds the AdLoader of the latest round, and each round replaces it. release acts only on
     * this one, not on an earlier round's loader or on the TimedAdLoad started in loadAd.
     */
    private var activeLoader: AdLoader? = null
    /**
     * Holds the last ad of the list, set aside by performLoad when its source matches the decoded
     * value. loadAd uses it at most once because it nulls this field before loading.
     */
    private var pendingAd: BaseAd? = null
    /**
     * Stays null until the first loadAd, which stores a fresh false flag here. The first failure
     * after that flips the flag to true and is forwarded. A true flag then makes loadWaterfall
     * skip its round and call loadAd.
     */
    private var loadingFlag: AtomicBoolean? = null

    // Takes up to three ads out of the collection that the config accepts.
    private fun selectAds(
        formatId: String,
        ads: MutableCollection<BaseAd>
    ): MutableCollection<BaseAd> {
        val cfg = config
        val selected = mutableListOf<BaseAd>()
        // Iterates a copy so that ads can be removed from the original inside the loop. Every
        // visited ad is removed from ads, selected or not, so the caller's collection only shrinks
        // across rounds.
        val iterator = ads.toMutableList().iterator()
        while (iterator.hasNext()) {
            val ad = iterator.next()
            iterator.remove()
            ads.remove(ad)
            // An ad is selected when there is no config or when config.attach returns non-null for
            // it. When attach returns null the ad is only logged at warning level and is lost to
            // later rounds as well.
            val result = cfg != null && cfg.attach(ad) == null
            if (!result) {
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    TextAppender.appendEntry(
                        ad,
                        StringBuilder("(").append(formatId)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(timestamp)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.category)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.slotId)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.source)
                            .append(' '),
                        ' '
                    ).append(ad.label)
                        .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .toString()
                )
                selected += ad
            } else {
                LogUtil.w(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    TextAppender.appendEntry(
                        ad,
                        StringBuilder("(").append(formatId)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(timestamp)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.category)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.slotId)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.source)
                            .append(' '),
                        ' '
                    ).append(ad.label)
                        .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        .toString()
                )
            }
            // Stops after the third selection and leaves the unvisited ads in the collection for
            // later rounds. For example, with five ads that all pass, three are returned and two
            // stay behind.
            if (selected.size >= 3) {
                break
            }
        }
        return selected
    }

    // Keeps only the first ad whose network already has a loaded ad and drops the rest after it.
    private fun filterDuplicates(formatId: String, ads: MutableCollection<BaseAd>) {
        // Gets the ads the store returns for this format, flattened across its groups. When the
        // store returns null, no ad can match and nothing is dropped.
        val loaded = AdManager.adStore.getAdGroups(formatId, 1)
            ?.values
            ?.flatMap { it }
        var prev: BaseAd? = null
        val iterator = ads.toMutableList().iterator()
        while (iterator.hasNext()) {
            val ad = iterator.next()
            iterator.remove()

            // Once a match has been found, every later ad is removed. For A, B and C where only
            // B's network has a loaded ad, A and B stay and C goes. If nothing matches, all ads
            // stay.
            if (prev != null) {
                ads.remove(ad)
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    TextAppender.appendEntry(
                        ad,
                        StringBuilder("(").append(formatId)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(formatId)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.network)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.placementId)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.adUnitId)
                            .append(' '),
                        ' '
                    ).append(ad.label)
                        .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(prev.clickCount)
                        .toString()
                )
            } else {
                // Matching uses the network only. The first ad whose network has any loaded ad
                // becomes prev.
                val remaining = loaded
                    ?.filter { it.network == ad.network }

                if (!remaining.isNullOrEmpty()) {
                    prev = ad
                    LogUtil.d(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        TextAppender.appendEntry(
                            ad,
                            StringBuilder("(").append(formatId)
                                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(formatId)
                                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.network)
                                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.placementId)
                                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.adUnitId)
                                .append(' '),
                            ' '
                        ).append(ad.label)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            .toString()
                    )
                } else {
                    LogUtil.d(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        TextAppender.appendEntry(
                            ad,
                            StringBuilder("(").append(formatId)
                                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(formatId)
                                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.network)
                                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.placementId)
                                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(ad.adUnitId)
                                .append(' '),
                            ' '
                        ).append(ad.label)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                            .toString()
                    )
                }
            }
        }
    }

    override fun performLoad(format: AdFormat, ads: MutableCollection<BaseAd>) {
        // Only the last ad is examined. If its source equals the decoded value, it is taken out of
        // the waterfall and kept as pendingAd for loadAd. An empty list leaves pendingAd
        // unchanged.
        val last = ads
            .lastOrNull()
        if (last != null &&
            last.source == StringDecoder.decode(byteArrayOf(), byteArrayOf())
        ) {
            pendingAd = last
            ads.remove(last)
        }
        // This is the listener given to every AdLoader of this walk. It is built on the slot's own
        // listener, so the failures it forwards go through ForwardingAdCallback's handling for
        // that listener.
        val waterfallListener = object : BaseListener(listener) {
            override fun onStart() {
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    "(" + format.id +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + timestamp +
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
                // Runs the next round on the same ads collection, which earlier rounds have
                // already shrunk, so ads already tried are not tried again.
                loadWaterfall(format, ads, this)
            }

            override fun onAdLoadFailed(code: Int, message: String?) {
                val loading = this@WaterfallLoader.loadingFlag
                // Before any loadAd call the flag is null and failures are only logged. A failing
                // round therefore stays invisible to the caller while the waterfall can still
                // continue.
                if (loading == null) {
                    LogUtil.v(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        "(" + format.id +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                timestamp +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                } else if (!cancelled.get()) {
                    val atomicBoolean = loading
                    // compareAndSet lets exactly one failure through per flag. If two failures
                    // arrive after one loadAd, the first flips false to true and is forwarded, and
                    // the second is only logged.
                    if (atomicBoolean.compareAndSet(false, true)) {
                        super.onAdLoadFailed(code, message)
                        LogUtil.w(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            "(" + format.id +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                    timestamp +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    } else {
                        LogUtil.w(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            "(" + format.id +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                    timestamp +
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                    }
                } else {
                    LogUtil.v(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        "(" + format.id +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                timestamp +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }
            }

            override fun onStop() {
                // Only the first stop acts: it empties the remaining list and falls back to
                // loadAd. Any later onStop only logs. Because the list is now empty, a later
                // onStart also ends in loadAd.
                if (cancelled.compareAndSet(false, true)) {
                    ads.clear()
                    LogUtil.v(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        "(" + format.id +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                timestamp +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    loadAd(format, this)
                } else {
                    LogUtil.v(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        "(" + format.id +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                timestamp +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }
            }
        }
        LogUtil.i(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            "(" + format.id +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                    timestamp +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        // Starts the first round directly with the new listener. Later rounds come from that
        // listener's onStart.
        loadWaterfall(format, ads, waterfallListener)
    }

    private fun loadWaterfall(
        format: AdFormat,
        ads: MutableCollection<BaseAd>,
        listener: BaseListener
    ) {
        // The loop exists only to retry after an empty selection. Every other path either starts
        // an AdLoader or calls loadAd, and then breaks.
        while (true) {
            if (ads.isEmpty()) {
                loadAd(format, listener)
                break
            }

            val candidates = selectAds(format.id, ads)
            // An empty selection means selectAds visited and removed every ad without selecting
            // any. The next pass therefore finds ads empty and ends in loadAd, so the loop cannot
            // spin.
            if (candidates.isEmpty()) {
                continue
            }
            val atomicBoolean = loadingFlag
            // A true flag means a failure was forwarded since the last loadAd. The ads just
            // selected are dropped, and loadAd runs again with a fresh flag.
            if (atomicBoolean != null && atomicBoolean.get()) {
                loadAd(format, listener)
                break
            }

            // After onStop no further AdLoader is started. The ads already taken by selectAds are
            // dropped in favour of loadAd.
            if (cancelled.get()) {
                loadAd(format, listener)
                break
            }

            isEnabled = true
            LogUtil.v(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                "(" + format.id +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + timestamp +
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isEnabled
            )
            val source = candidates
            // Trims the selection, not the remaining list. Ads cut here were already removed from
            // ads by selectAds, so they are gone for good.
            filterDuplicates(format.id, source)
            // Each round gets a fresh AdLoader with this slot's timestamp and config. The walk's
            // listener serves as both its listener and its callback, and the new reference
            // replaces the previous round's.
            activeLoader = AdLoader(timestamp)
                .apply {
                    config = this@WaterfallLoader.config
                    this.listener = listener
                    setCallback(listener)
                    performLoad(format, source)
                }
            break
        }
    }

    private fun loadAd(
        format: AdFormat,
        listener: AdListener2
    ) {
        // Every call resets the failure flag, so after a fallback the next failure is forwarded
        // once again and later rounds are not blocked by an earlier failure.
        loadingFlag = AtomicBoolean(false)
        // The held-aside ad is used at most once because it is cleared before use. A second loadAd
        // call therefore skips this block and ends in the 801 failure at the bottom.
        pendingAd?.also { myAd ->
            pendingAd = null
            when {
                // Uses the same acceptance rule as selectAds: proceed when there is no config or
                // when attach returns non-null. A null result from attach leads to the else branch
                // and failure 801.
                config?.let { it.attach(myAd).let { ad -> ad != null } } ?: true -> {
                    // Looks for the first ad in the store with the same network as the held-aside
                    // ad. If one exists, the held-aside ad is not loaded.
                    val preferred = AdManager.adStore.getAdGroups(
                        format.id,
                        1
                    )?.values
                        ?.flatMap { it }
                        ?.filter { it.network == myAd.network }
                        ?.getOrNull(0)
                    when {
                        preferred != null -> {
                            isEnabled = false
                            LogUtil.i(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                TextAppender.appendEntry(
                                    myAd,
                                    StringBuilder("(").append(format.id)
                                        .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(timestamp)
                                        .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(myAd.network)
                                        .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(myAd.adUnitId)
                                        .append(' '),
                                    ' '
                                ).append(myAd.label)
                                    .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(isEnabled)
                                    .toString()
                            )
                            // Returns with isEnabled false and without calling listener, so on
                            // this path the caller gets neither a success nor a failure.
                            return
                        }

                        else -> {
                            // Loads the held-aside ad on its own. Both outcomes set isEnabled to
                            // false and report through request rather than calling listener
                            // directly.
                            TimedAdLoad(myAd)
                                .also { item ->
                                    item.setListener(object : TimedAdLoad.Listener(listener) {
                                        override fun onLoaded(adFailed: TimedAdLoad) {
                                            val ad = adFailed.adapter
                                            isEnabled = false
                                            LogUtil.i(
                                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                                TextAppender.appendEntry(
                                                    ad,
                                                    StringBuilder("(").append(format.id)
                                                        .append(
                                                            StringDecoder.decode(
                                                                byteArrayOf(),
                                                                byteArrayOf()
                                                            )
                                                        ).append(timestamp)
                                                        .append(
                                                            StringDecoder.decode(
                                                                byteArrayOf(),
                                                                byteArrayOf()
                                                            )
                                                        ).append(ad.category)
                                                        .append(
                                                            StringDecoder.decode(
                                                                byteArrayOf(),
                                                                byteArrayOf()
                                                            )
                                                        ).append(ad.source)
                                                        .append(' '),
                                                    ' '
                                                ).append(ad.label)
                                                    .append(
                                                        StringDecoder.decode(
                                                            byteArrayOf(),
                                                            byteArrayOf()
                                                        )
                                                    ).append(isEnabled)
                                                    .toString()
                                            )
                                            request?.onAdLoaded(
                                                ad
                                            )
                                        }

                                        override fun onFailed(
                                            adFailed: TimedAdLoad,
                                            code: Int,
                                            message: String,
                                        ) {
                                            val ad = adFailed.adapter
                                            isEnabled = false
                                            LogUtil.w(
                                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                                TextAppender.appendEntry(
                                                    ad,
                                                    StringBuilder("(").append(format.id)
                                                        .append(
                                                            StringDecoder.decode(
                                                                byteArrayOf(),
                                                                byteArrayOf()
                                                            )
                                                        ).append(timestamp)
                                                        .append(
                                                            StringDecoder.decode(
                                                                byteArrayOf(),
                                                                byteArrayOf()
                                                            )
                                                        ).append(ad.category)
                                                        .append(
                                                            StringDecoder.decode(
                                                                byteArrayOf(),
                                                                byteArrayOf()
                                                            )
                                                        ).append(ad.source)
                                                        .append(' '),
                                                    ' '
                                                ).append(ad.label)
                                                    .append(
                                                        StringDecoder.decode(
                                                            byteArrayOf(),
                                                            byteArrayOf()
                                                        )
                                                    ).append(code)
                                                    .append(':')
                                                    .append(message)
                                                    .append(
                                                        StringDecoder.decode(
                                                            byteArrayOf(),
                                                            byteArrayOf()
                                                        )
                                                    ).append(isEnabled)
                                                    .toString()
                                            )
                                            request?.onAdLoadFailed(
                                                code,
                                                message
                                            )
                                        }

                                    })
                                    item.load(format)
                                }
                            // Set after load returns, marking the held-aside load as in progress.
                            isEnabled = true
                            LogUtil.d(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                TextAppender.appendEntry(
                                    myAd,
                                    StringBuilder("(").append(format.id)
                                        .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(timestamp)
                                        .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(myAd.network)
                                        .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(myAd.adUnitId)
                                        .append(' '),
                                    ' '
                                ).append(myAd.label)
                                    .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(isEnabled)
                                    .toString()
                            )
                        }
                    }
                }

                else -> {
                    // The config rejected the held-aside ad, so the method fails with code 801
                    // through listener directly.
                    isEnabled = false
                    LogUtil.i(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        TextAppender.appendEntry(
                            myAd,
                            StringBuilder("(").append(format.id)
                                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(timestamp)
                                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(myAd.network)
                                .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(myAd.adUnitId)
                                .append(' '),
                            ' '
                        ).append(myAd.label)
                            .append(StringDecoder.decode(byteArrayOf(), byteArrayOf())).append(isEnabled)
                            .toString()
                    )
                    listener.onAdLoadFailed(
                        801,
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }
            }
            return
        }
        // No held-aside ad is left. The method marks itself idle and fails with code 801, the same
        // code used for a rejected held-aside ad, so a caller cannot tell the two cases apart by
        // code.
        isEnabled = false
        LogUtil.i(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            "(" + format.id +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + timestamp +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isEnabled
        )
        listener.onAdLoadFailed(801, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
    }

    /**
     * Releases only the latest round's AdLoader. Before the first round starts, activeLoader is
     * null and nothing is released.
     */
    override fun release() {
        activeLoader?.release()
    }

    /**
     * Combines ForwardingAdCallback, built on the given request, with AdLifecycle. performLoad's
     * listener is built on this class and overrides onStart, onAdLoadFailed and onStop.
     */
    internal abstract inner class BaseListener(request: AdListener2?) :
        ForwardingAdCallback(request), AdLifecycle
}
