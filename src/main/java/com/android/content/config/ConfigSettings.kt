package com.android.content.config

import android.app.Application
import org.json.JSONObject
import java.io.File

/**
 * The app's settings: the JSON file [SETTINGS_FILE] that ships in the app's assets, and the test values
 * that a tester may put in [TEST_VALUES_FILE] under the app's external files folder.
 */
object ConfigSettings {
    const val SETTINGS_FILE = "basement_settings.json"
    const val TEST_VALUES_FILE = "basement_test_values.json"

    private var application: Application? = null
    private var configData = JSONObject()
    private var testData = JSONObject()
    private var loaded = false

    var LOG_ENABLE: Boolean = false

    /** The product (app) id that the back-end knows the app by. */
    var PRODUCT_ID: Int = 0

    var RELEASE_PRODUCT_ID: Int = 0

    /** Base URL of the app's back-end. */
    var HOST: String = ""

    var log: Boolean
        get() = LOG_ENABLE
        @JvmName("putLog") set(value) {
            LOG_ENABLE = value
        }

    val testValues: JSONObject
        @JvmName("testValuesJson") get() = testData

    /** Reads the settings file once; the values stay as set afterwards. */
    fun init(app: Application) {
        application = app
        if (loaded) return
        loaded = true
        configData = runCatching {
            app.assets.open(SETTINGS_FILE).bufferedReader().use { JSONObject(it.readText()) }
        }.getOrDefault(JSONObject())
        LOG_ENABLE = configData.optBoolean("log", LOG_ENABLE)
        PRODUCT_ID = configData.optInt("product_id", PRODUCT_ID)
        RELEASE_PRODUCT_ID = configData.optInt("release_product_id", RELEASE_PRODUCT_ID)
        HOST = configData.optString("host").ifEmpty { HOST }
        reload()
    }

    /** Reads the test values anew. */
    fun reload() {
        val dir = application?.getExternalFilesDir(null) ?: return
        testData = runCatching { JSONObject(File(dir, TEST_VALUES_FILE).readText()) }.getOrDefault(JSONObject())
    }

    fun setLog(enable: Boolean) {
        LOG_ENABLE = enable
    }

    fun getConfigData(): JSONObject = configData

    fun getTestValues(): JSONObject = testData

    fun optString(key: String?): String = configData.optString(key ?: "")

    fun optInt(key: String?): Int = configData.optInt(key ?: "")

    fun optJSONObject(key: String?): JSONObject = configData.optJSONObject(key ?: "") ?: JSONObject()

    fun optTestString(key: String?): String = testData.optString(key ?: "")

    fun isTestable(key: String): Boolean = testData.optBoolean(key)

    /** A test value counts only in a build that logs (a test build). */
    fun isTestableWhenSupport(key: String): Boolean = LOG_ENABLE && isTestable(key)
}
