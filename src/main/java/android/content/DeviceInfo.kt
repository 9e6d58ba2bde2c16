/*
 * Declares access to the advertising and device identifiers and to the system country and
 * language.
 */
package android.content

interface DeviceInfo : SdkModule {

    val gaId: String

    val androidId: String

    fun getSystemCountry(context: Context): String

    fun getSystemLanguage(context: Context): String
}
