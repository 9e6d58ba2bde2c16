package android.app

import com.android.content.config.ConfigSettings
import com.unitybridge.Bridge

import java.util.concurrent.ConcurrentHashMap

/**
 * Creates adapters from the config, caches them by inventory id and releases them.
 */
class AdapterRegistry {

    @JvmField
    val cache = ConcurrentHashMap<Int, AdViewHandler>()

    /**
     * Creates an adapter for the given zero type and inventory id.
     * Returns `null` when the config has no entry for this slot.
     */
    fun createAdapter(zeroType: String, inventoryId: Int): AdViewHandler? {
        val config = readConfig(zeroType, inventoryId)
        if (config.isEmpty()) return null

        val adapter = when (zeroType) {
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> BannerAdHandler(config, inventoryId)
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> NativeAdHandler(config, inventoryId)
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> InterstitialAdHandler(config, inventoryId)
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> RewardAdHandler(config, inventoryId)
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> SplashAdHandler(config, inventoryId)
            else -> null
        }

        if (adapter != null) {
            cache[inventoryId] = adapter
        }
        return adapter
    }

    fun readConfig(zeroType: String, inventoryId: Int): String {
        return synchronized(Bridge::class.java) {
            val key = "${inventoryId}_${zeroType}"
            val configName = ConfigSettings.optString(key)
            configName
        }
    }

    /** Returns the cached adapter for a given inventory id, or null. */
    fun getCached(inventoryId: Int): AdViewHandler? = cache[inventoryId]

    /**
     * Returns the cached adapter for the given inventory id, or else the first
     * one that can be created from the fallback types.
     */
    fun getOrFallback(inventoryId: Int): AdViewHandler? {
        var adapter = cache[inventoryId]
        if (adapter == null) {
            for (key in fallbackKeys) {
                adapter = createAdapter(key, inventoryId)
                if (adapter != null) break
            }
        }
        return adapter
    }

    /** Retrieves or creates an adapter for the given inventory id and zero type. */
    fun getOrCreate(inventoryId: Int, zeroType: String): AdViewHandler? {
        return cache[inventoryId] ?: createAdapter(zeroType, inventoryId)
    }

    /** Releases all cached adapter handles. */
    fun releaseAll() {
        for ((_, adapter) in cache) {
            adapter.release()
        }
        cache.clear()
    }

    companion object {
        @JvmField
        val fallbackKeys: Array<String> = arrayOf(
            // The zero types that createAdapter tests, in its order.
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
        )
    }
}
