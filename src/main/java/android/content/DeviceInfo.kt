package android.content

interface DeviceInfo : AbStateHook {

    val gaId: String

    val androidId: String

    fun getSystemCountry(context: Context): String

    fun getSystemLanguage(context: Context): String
}
