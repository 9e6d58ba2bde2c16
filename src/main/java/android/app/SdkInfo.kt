/*
 * Reads the AdMob SDK version and a decoded label once, when the object is first initialized, and
 * afterwards returns the cached strings.
 */
package android.app

import com.google.android.gms.ads.MobileAds

object SdkInfo {

    @JvmField
    val version: String = MobileAds.getVersion().toString()

    @JvmField
    val sdkLabel: String =
        StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())

    fun getVersion(): String = version
    fun getSdkLabel(): String = sdkLabel
}
