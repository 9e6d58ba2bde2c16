/*
 * Builds and logs a plain-text report of mediation SDK versions, and hands out the ad network
 * adapter. describeSdk maps a decoded network name to a version and an indicator string. It
 * catches any throwable from the SDK version calls and falls back to a decoded default pair for
 * unknown names or failures. logSdkReport calls describeSdk for fourteen names, the last three
 * marked optional, and logs the combined text at info level. createAdapter schedules a consent
 * check on the shared ConsentManager before returning a new GoogleAdsAdapter, so every adapter
 * creation triggers that scheduling.
 */
package android.app

import android.content.Context

import com.android.content.log.LogUtil
import com.applovin.sdk.AppLovinSdk
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.chartboost.sdk.Chartboost
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.inmobi.sdk.InMobiSdk
import com.unity3d.ads.UnityAds

import java.util.Locale

import sg.bigo.ads.BigoAdSdk

object MediationDebugInfo {

    /**
     * A single ConsentManager lives as long as this object, and every createAdapter call reuses
     * it.
     */
    internal val initializer = ConsentManager()

    //mediation sdk debugging util
    fun describeSdk(sdk: String, optional: Boolean = false): CharSequence {
        // Helper to extract version and version indicator
        val (version, indicator) = runCatching {
            // Branches are tried in order and the first matching name wins. Branches that make no
            // SDK call return a decoded constant as the version. Because runCatching catches
            // Throwable, an SDK class missing at runtime also ends up in the fallback instead of
            // crashing the report.
            when (sdk) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> InMobiSdk.getVersion() to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> PAGSdk.getSDKVersion() to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> InneractiveAdManager.getVersion() to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> Chartboost.getSDKVersion() to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> StringDecoder.decode(byteArrayOf(), byteArrayOf()) to com.google.ads.mediation.bidmachine.common.h.b().toString()
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> BigoAdSdk.getSDKVersionName() to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> UnityAds.getVersion() to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> AppLovinSdk.VERSION to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) -> StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf())
                else -> null
            }
        }.getOrNull()
            .let {
                // A null from the else branch, or from getOrNull after a failure, lands here. For
                // example, an unrecognised name such as "foo" gets the decoded default version and
                // indicator.
                it ?: (StringDecoder.decode(byteArrayOf(), byteArrayOf()) to StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }

        //String building
        val msg = StringBuilder()
        // Uppercasing with Locale.ROOT keeps the header identical on every device locale, so a
        // Turkish locale cannot change how "i" is rendered.
        msg.append("${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${sdk.uppercase(Locale.ROOT)}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}")
        // The version line and the indicator line each end in a newline. optional only chooses
        // which decoded prefix starts the indicator line.
        msg.append("${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${version}\n")
            .append("${if (optional) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf())}${StringDecoder.decode(byteArrayOf(), byteArrayOf())}${indicator}\n")
        // The builder itself is returned as the CharSequence, and appending it to the report
        // copies its current contents.
        return msg
    }

    fun createAdapter(context: Context): AdNetworkAdapter {
        // Scheduling happens before the adapter is built, on every call.
        initializer.scheduleConsentCheck(context)
        return GoogleAdsAdapter(context)
    }

    /**
     * True only for AdResponseWrapper instances and their subclasses, and false for any other
     * BaseAd.
     */
    fun isAdapterType(ad: BaseAd): Boolean = ad is AdResponseWrapper

    fun logSdkReport() {
        // The leading space and blank lines, together with the trailing "\n " added at the log
        // call, set the report apart from surrounding log output.
        val report = StringBuilder(" \n\n").append(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), true))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), true))
            .append(describeSdk(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), true))
        // The report is passed as a StringBuilder, which LogUtil.i receives as a CharSequence, and
        // it is logged under a decoded tag.
        LogUtil.i(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), report.append("\n "))
    }
}
