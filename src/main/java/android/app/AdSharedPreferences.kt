/*
 * Stores typed settings in a CacheEncryptWrapper that is created lazily, and reads them back from
 * it. Most single values sit under fixed keys. The per-key methods build a full key by joining a
 * prefix from the companion object with the caller's key, so each family of values has its own
 * namespace. Setters given null, and string setters given empty text, remove the key, so getters
 * then fall back to "" or 0. Int values read through getIntSlotFor depend on timestamps that share
 * the setTimestamp namespace.
 */
package android.app

import com.android.content.advertise.AdvertiseSdk
import com.android.content.core.common.CacheEncryptWrapper

class AdSharedPreferences : ValueStorage {
    /**
     * Holds getStringSlot values under the unprefixed caller key. An empty entry counts as a miss,
     * so it is read from storage again.
     */
    private val memoryCache = mutableMapOf<String, String>()
    /**
     * Stays null until storage is first read, then holds the single wrapper used by every
     * accessor.
     */
    private var wrapper: CacheEncryptWrapper? = null

    // Created on first access and reused afterwards.
    val storage: CacheEncryptWrapper
        get() = wrapper ?: CacheEncryptWrapper(PREFS_NAME, AdvertiseSdk.context).also { wrapper = it }

    override fun getSlotA(): String {
        // An absent key yields the "" default.
        return storage.getString(PRIMARY_KEY, "")!!
    }

    override fun setSlotA(value: String?) {
        // Null and empty text both remove the key. An empty string therefore cannot be stored
        // apart from "absent", and getSlotA returns "" in both cases.
        if (value.isNullOrEmpty()) storage.remove(PRIMARY_KEY)
        else storage.put(PRIMARY_KEY, value)
    }

    override fun getSlotB(): String {
        return storage.getString(SECONDARY_KEY, "")!!
    }

    override fun setSlotB(value: String) {
        // Unlike slots A and C, this setter always writes and has no path that removes the key.
        storage.put(SECONDARY_KEY, value)
    }

    override fun getSlotC(): String {
        return storage.getString(LABEL_KEY, "")!!
    }

    override fun setSlotC(value: String?) {
        if (value.isNullOrEmpty()) storage.remove(LABEL_KEY)
        else storage.put(LABEL_KEY, value)
    }

    /**
     * A stored 0 and a missing key both read as 0.
     */
    override fun getIntSlot(): Int = storage.getInt(INT_VALUE_KEY, 0)

    override fun setIntSlot(value: Int?) {
        if (value == null) storage.remove(INT_VALUE_KEY)
        else storage.put(INT_VALUE_KEY, value)
    }

    override fun getIntSlotB(): Int = storage.getInt(INT_FLAG_KEY, 0)

    override fun setIntSlotB(value: Int?) {
        if (value == null) storage.remove(INT_FLAG_KEY)
        else storage.put(INT_FLAG_KEY, value)
    }

    override fun getLongSlot(): Long = storage.getLong(FIRST_LAUNCH_KEY, 0L)

    override fun setLongSlot(value: Long?) {
        if (value == null) storage.remove(FIRST_LAUNCH_KEY)
        else storage.put(FIRST_LAUNCH_KEY, value)
    }

    override fun getLongSlotB(): Long = storage.getLong(EXPIRY_KEY, 0L)

    override fun setLongSlotB(value: Long?) {
        if (value == null) storage.remove(EXPIRY_KEY)
        else storage.put(EXPIRY_KEY, value)
    }

    override fun getLongSlotC(): Long = storage.getLong(LAST_SYNC_KEY, 0L)

    override fun setLongSlotC(value: Long?) {
        if (value == null) storage.remove(LAST_SYNC_KEY)
        else storage.put(LAST_SYNC_KEY, value)
    }

    override fun getLongSlotD(): Long = storage.getLong(LAST_ACTIVE_KEY, 0L)

    override fun setLongSlotD(value: Long?) {
        if (value == null) storage.remove(LAST_ACTIVE_KEY)
        else storage.put(LAST_ACTIVE_KEY, value)
    }

    override fun getStringSlot(key: String): String {
        // Example: after setStringSlot("a", "x"), this returns "x" from the map without touching
        // storage.
        var cached = memoryCache[key]
        if (cached.isNullOrEmpty()) {
            // Uses the prefixed key in storage but the bare key in the map. Both setStringSlot
            // branches keep the two in step.
            cached = storage.getString("${STRING_KEY_PREFIX}$key", "")
            // The read value is cached even when it is "". Because an empty entry counts as a
            // miss, an absent key still reaches storage on every call.
            memoryCache[key] = cached
        }
        return cached!!
    }

    override fun setStringSlot(key: String, value: String?) {
        if (value.isNullOrEmpty()) {
            memoryCache.remove(key)
            storage.remove("${STRING_KEY_PREFIX}$key")
        } else {
            memoryCache[key] = value
            storage.put("${STRING_KEY_PREFIX}$key", value)
        }
    }

    override fun getTextSlot(key: String): String {
        return storage.getString("${TEXT_KEY_PREFIX}$key", "")!!
    }

    override fun setTextSlot(key: String, value: String?) {
        val fullKey = "${TEXT_KEY_PREFIX}$key"
        if (value.isNullOrEmpty()) storage.remove(fullKey)
        else storage.put(fullKey, value)
    }

    override fun getTimestamp(name: String): Long {
        return storage.getLong("${TIMESTAMP_KEY_PREFIX}$name", 0L)
    }

    override fun setTimestamp(name: String, value: Long?) {
        val fullKey = "${TIMESTAMP_KEY_PREFIX}$name"
        if (value == null) storage.remove(fullKey)
        else storage.put(fullKey, value)
    }

    override fun getCounter(name: String): Long {
        return storage.getLong("${COUNTER_KEY_PREFIX}$name", 0L)
    }

    override fun setCounter(name: String, value: Long?) {
        val fullKey = "${COUNTER_KEY_PREFIX}$name"
        if (value == null) storage.remove(fullKey)
        else storage.put(fullKey, value)
    }

    override fun getLongSlotFor(key: String): Long {
        return storage.getLong("${LONG_KEY_PREFIX}$key", 0L)
    }

    override fun setLongSlotFor(key: String, value: Long?) {
        val fullKey = "${LONG_KEY_PREFIX}$key"
        if (value == null) storage.remove(fullKey)
        else storage.put(fullKey, value)
    }

    // The stored value is reset to 0 once its timestamp is outside the current period.
    override fun getIntSlotFor(key: String): Int {
        // Uses the same key as setTimestamp. A direct setTimestamp call for this key therefore
        // changes whether the stored int is still valid.
        val timestamp = getTimestamp(key)
        // A key that was never written has timestamp 0, so the branch taken depends on how
        // isSamePeriod treats 0.
        return if (ExpiryChecker.instance.isSamePeriod(System.currentTimeMillis(), timestamp)) {
            storage.getInt("${INT_KEY_PREFIX}$key", 0)
        } else {
            // Writes 0 and stamps the current time. Later reads in the same period return the
            // stored 0 instead of resetting again.
            setIntSlotFor(key, 0)
            0
        }
    }

    override fun setIntSlotFor(key: String, value: Int?) {
        val fullKey = "${INT_KEY_PREFIX}$key"
        // Removing the int leaves its timestamp in place.
        if (value == null) storage.remove(fullKey)
        else {
            storage.put(fullKey, value)
            // Every non-null write restarts the period, so the value stays readable until
            // isSamePeriod no longer matches this moment.
            setTimestamp(key, System.currentTimeMillis())
        }
    }

    override fun getDoubleSlotFor(key: String): Double? {
        val fullKey = "${DOUBLE_KEY_PREFIX}$key"
        return if (storage.contains(fullKey)) {
            storage.getString(fullKey, StringDecoder.decode(byteArrayOf(), byteArrayOf()))!!.toDoubleOrNull()
        } else null
    }

    override fun setDoubleSlotFor(key: String, value: Double?) {
        val fullKey = "${DOUBLE_KEY_PREFIX}$key"
        if (value == null) storage.remove(fullKey)
        else storage.put(fullKey, value.toString())
    }

    override fun getSecondDoubleSlotFor(key: String): Double? {
        val fullKey = "${SECOND_DOUBLE_KEY_PREFIX}$key"
        return if (storage.contains(fullKey)) {
            storage.getString(fullKey, StringDecoder.decode(byteArrayOf(), byteArrayOf()))!!.toDoubleOrNull()
        } else null
    }

    override fun setSecondDoubleSlotFor(key: String, value: Double?) {
        val fullKey = "${SECOND_DOUBLE_KEY_PREFIX}$key"
        if (value == null) storage.remove(fullKey)
        else storage.put(fullKey, value.toString())
    }

    /**
     * Key names and prefixes are computed once, when the companion object is first used. Prefixes
     * are joined to caller keys with no separator between them.
     */
    companion object {

        private val PREFS_NAME = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val STRING_KEY_PREFIX = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val TEXT_KEY_PREFIX = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val SECONDARY_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val PRIMARY_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val LABEL_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val LONG_KEY_PREFIX = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val COUNTER_KEY_PREFIX = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val INT_KEY_PREFIX = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val TIMESTAMP_KEY_PREFIX = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val INT_VALUE_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val LAST_SYNC_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val INT_FLAG_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val FIRST_LAUNCH_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val EXPIRY_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val LAST_ACTIVE_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val DOUBLE_KEY_PREFIX = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        private val SECOND_DOUBLE_KEY_PREFIX = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }
}
