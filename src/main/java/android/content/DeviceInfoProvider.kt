/*
 * Reads both identifiers through DeviceIdManager with the application context, and takes country
 * and language from LanguageUtils.
 */
package android.content

import com.android.content.utils.blankj_util.LanguageUtils

class DeviceInfoProvider : DeviceInfo {

    override val gaId: String
        get() = DeviceIdManager.getAdId(application)

    override val androidId: String
        get() = DeviceIdManager.getDeviceId(application)

    /**
     * The country code is uppercased; a null locale or an empty country falls back to a fixed
     * default string.
     */
    override fun getSystemCountry(context: Context) =
        LanguageUtils.getLanguage(context)?.country?.takeIf { it.isNotEmpty() }?.uppercase()
            ?: i1.a(byteArrayOf(), byteArrayOf())

    /**
     * Follows the same rule as the country, but the result is lowercased.
     */
    override fun getSystemLanguage(context: Context) =
        LanguageUtils.getLanguage(context)?.language?.takeIf { it.isNotEmpty() }?.lowercase()
            ?: i1.a(byteArrayOf(), byteArrayOf())

}
