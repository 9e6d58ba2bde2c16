package android.app

import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

object AdConfigReader {
    var lastReloadTime: Long = 0
    private const val RELOAD_INTERVAL: Long = 30000 // 30 seconds



    /**
     * This method reads the test value associated with the provided key from the configuration.
     * If the time since the last reload exceeds the specified interval,
     * the configuration is reloaded to ensure up-to-date values.
     *
     * @param key The key used to lookup the test value.
     * @return The test value associated with the key as a `Double`, or `null` if not found or invalid.
     */
    fun getTestValueAsDouble(key: String): Double? {
        val now = System.currentTimeMillis()
        if (lastReloadTime == 0L) {
            lastReloadTime = now
        }
        // Check if enough time has passed to trigger config reload
        if (now - lastReloadTime > RELOAD_INTERVAL) {
            lastReloadTime = now
            ConfigSettings.reload()

            LogUtil.d(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())
            )
        }

        val testValues = ConfigSettings.testValues
        val modifiedKey = key.replace(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())
        )
        val value =
            testValues.optString(modifiedKey)
        val cleaned = value.replace(
            StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()),
            StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())
        )
        if (cleaned.isNotEmpty()) {
            LogUtil.v(
                StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()),
                StringFogAppender.appendDecrypted(
                    StringDecoder.impl,
                    byteArrayOf(),
                    byteArrayOf(),
                    StringBuilder(),
                    modifiedKey
                ).append('=').append(cleaned).toString()
            )
        }
        return cleaned.trim().toDoubleOrNull()
    }

    val isLogEnabled: Boolean
        /**
         * Returns the value of LOG_ENABLE from settings.
         *
         * @return true if logging is enabled, false otherwise.
         */
        get() {
            return ConfigSettings.LOG_ENABLE
        }
}
