package android.app

import com.android.content.advertise.AdFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches a format's ad config from the back-end once (AdRetryController retries it): posts the request through
 * [store], parses the answer, and keeps the payload under the format's key for AdConfigLoader.fetchConfig.
 */
class AdConfigFetcher(val adFormat: AdFormat) {
    internal val store = AdConfigLoader(adFormat)

    /** Picks the host mode of the next request (0 test, 1 plain http, 2 the settings' host). */
    fun setHostMode(mode: Int) {
        store.updateMode(mode)
    }

    suspend fun loadAd(force: Boolean, item: ItemData?, attempt: Int): Result<ItemData>? = withContext(Dispatchers.IO) {
        runCatching {
            val info = store.parseResponse(store.postRequest(AdManager.appId.orEmpty(), AdManager.appKey.orEmpty()))
            val config = store.loadConfig(info) ?: throw DecodeException(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), info.landingUrl)
            AppConfig.storage.setStringSlot(AppConfig.INSTANCE.keyResolver.resolve(adFormat.id), info.imageUrl)
            config
        }
    }
}
