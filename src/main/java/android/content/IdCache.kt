package android.content

/** Keeps the device id and the advertising id (token) in the app's preferences. */
class IdCache(context: Context) {
    private val prefs = context.getSharedPreferences("basement_ids", Context.MODE_PRIVATE)

    fun getId(): String? = prefs.getString(KEY_ID, null)

    /** Keeps [id] unless an id is kept already; returns the kept one. */
    fun getOrStoreId(id: String?): String? = getOrStore(KEY_ID, id)

    fun getToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun getOrStoreToken(token: String?): String? = getOrStore(KEY_TOKEN, token)

    @Synchronized
    private fun getOrStore(key: String, value: String?): String? {
        val kept = prefs.getString(key, null)
        if (!kept.isNullOrEmpty() || value.isNullOrEmpty()) return kept ?: value
        prefs.edit().putString(key, value).apply()
        return value
    }

    private companion object {
        const val KEY_ID = "device_id"
        const val KEY_TOKEN = "ad_id"
    }
}
