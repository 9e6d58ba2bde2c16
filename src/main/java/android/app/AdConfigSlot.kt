/*
 * Keeps one format's config item and looks for it in three places in turn: memory, the AppConfig
 * entry store, then the AdRetryController's cache. refreshConfig runs the full cycle. It records
 * the format's metadata, hands any item it already holds to the listener and to AdManager's
 * schedule, then asks the controller for a fresh item. On success it schedules that item and keeps
 * it in memory and in AppConfig. storeConfig does only the load-and-keep half and never calls the
 * listener. clearConfig drops both the held item and the listener, so a listener has to be set
 * again afterwards.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdConfigSlot(val adFormat: AdFormat) {
    /**
     * Assigned in the init block at the end of the class. Every network load goes through it; the
     * first argument of its loadAd is always true from refreshConfig and the caller's flag from
     * storeConfig.
     */
    private val loader: AdRetryController
    /**
     * The memory tier. It is written by loadConfig, refreshConfig and storeConfig, and outside
     * code can read it but not set it.
     */
    var cachedConfig: ItemData? = null
        private set
    private var listener: AdSlotListener? = null


    /**
     * Clear cached config and listener
     */
    fun clearConfig() {
        cachedConfig = null
        listener = null
    }

    /**
     * load the config initially.
     * Priority: memory cache, then local cache, then the loader
     */

    private suspend fun loadConfig(): ItemData? {
        // The first tier that answers wins. A hit from AppConfig is copied into memory, so the
        // next call returns at this first check.
        cachedConfig?.let { return it }// Check memory cache

        // Try local cache
        AppConfig.INSTANCE.getEntry(adFormat.id)?.let {
            cachedConfig = it
            return it
        }

        // The controller's cache is keyed by the resolved key, not the raw format id;
        // AdConfigFetcher stores under the same resolver's key.
        val hashKey = AppConfig.INSTANCE.keyResolver.resolve(adFormat.id)

        // The cache read runs on the Default dispatcher, whatever dispatcher the caller is on.
        val loadedAd = withContext(Dispatchers.Default) {
            loader.getCachedConfig(hashKey)
        }

        // A null result is stored too, which changes nothing because memory was empty if this
        // point is reached.
        cachedConfig = loadedAd

        return loadedAd



     }


    /**
     * Saves the format's metadata, serves the loaded config and then fetches a fresh one,
     * notifying the listener
     */
    suspend fun refreshConfig() {
        LogUtil.d(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adFormat.id + StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        // Metadata is written before any load, so it is saved even when no item can be had.
        saveAdMeta()

        // Limits the listener to one answer. If an already held item was handed out, the fresh
        // load's result, success or failure, is not announced.
        var shouldNotify = true
        val ad = loadConfig()

        LogUtil.d(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adFormat.id + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + ad
        )

        // A loaded ad is handed out right away, so the fetched one is not announced again
        if (ad != null) {
            LogUtil.d(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adFormat.id + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )

            listener?.onAdLoaded(ad)

            AdManager.instance.schedule(ad)
            shouldNotify = false
        }

        // The held item (or null) goes to the controller along with the forced flag.
        val newAd = loader.loadAd(true, ad)

        // On failure the memory and AppConfig tiers keep whatever they held before.
        if (newAd == null) {
            if (shouldNotify) {
                LogUtil.d(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adFormat.id + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )

                listener?.onAdUnavailable()
            }
        } else {
            // If notification flag was set and we have a new ad, notify the listener
            if (shouldNotify) {
                LogUtil.d(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + adFormat.id + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + newAd
                )

                listener?.onAdLoaded(newAd)
            }

            // A fresh item is scheduled and replaces both tiers even when the listener is not told
            // of it.
            AdManager.instance.schedule(newAd)
            cachedConfig = newAd
            AppConfig.INSTANCE.registerEntry(adFormat.id, newAd)
        }
    }

    /**
     * The load-and-keep half of refreshConfig, with no listener calls. On failure the caches stay
     * as they were.
     */
    suspend fun storeConfig(entry: ItemData?, retry: Boolean) {

        val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        LogAppender.appendAndLog(
            StringBuilder().append(StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())).append(adFormat.id),
            StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()),
            LogUtil,
            tag
        )

        // Load the ad
        val ad = loader.loadAd(retry, entry)

        // If load successful
        if (ad != null) {
            LogUtil.d(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()) + adFormat.id + StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()) + ad
            )
            AdManager.instance.schedule(ad)

            // Update cache
            cachedConfig = ad
            AppConfig.INSTANCE.registerEntry(adFormat.id, ad)
        }
    }

    /**
     * Set listener for ad events
     */
    fun setListener(listener: AdSlotListener?) {
        this.listener = listener
    }

    /**
     * Save ad metadata to the preference store
     */
    private fun saveAdMeta() {
        // Writes the format id under two keys, plus its label and labelCompat, into one named
        // preference group, and commits them in a single chain.
        val prefs = EventFactory.editor(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        prefs.put(
            StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id
        )
            .put(
                StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.id
            )
            .put(
                StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.label
            )
            .put(
                StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()), adFormat.labelCompat
            )
            .commit()
    }

    /**
     * Runs after the property initializers. loader is a val, so this is its only assignment.
     */
    init {
        this.loader = AdRetryController(adFormat)
    }

}
