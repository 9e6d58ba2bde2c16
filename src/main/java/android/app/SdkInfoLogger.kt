/*
 * Builds multi-line diagnostic reports about bundled SDK versions, app identifiers and registered
 * ad placements, and writes them through LogUtil.i. scheduleDebugLog is the entry point. When
 * logging is enabled, it starts one background coroutine that writes its own header block and then
 * calls logSettings, logSdkVersions and clearCache in that order, so the blocks appear in the log
 * in a fixed sequence. logSdkVersions relies on describeSdk, which maps an SDK name to a version
 * and label pair and falls back to a default pair when the name is unknown or the lookup throws.
 * All label text is produced by StringCipher at run time.
 */
package android.app

import android.app.StringDecoder as StringCipher
import com.alxad.api.AlxAdSDK
import com.amazon.aps.ads.Aps
import com.android.content.BasementManager
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import com.android.promotion.PromotionSdk
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.chartboost.sdk.Chartboost
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.inmobi.sdk.InMobiSdk
import com.loopme.LoopMeSdk
import com.pubmatic.sdk.common.OpenWrapSDK
import com.sdk.user.model.UserModelSdk
import com.unitybridge.Bridge
import com.unity3d.ads.UnityAds
import com.yandex.mobile.ads.common.MobileAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sg.bigo.ads.BigoAdSdk

/**
 * 打印SDK配置与SDK版本信息
 */
object SdkInfoLogger {

    /**
     * Entry point. It returns at once without work when ConfigSettings.LOG_ENABLE is false;
     * otherwise it builds the report off the calling thread and returns before any logging
     * happens.
     */
    fun scheduleDebugLog(application: Application) {
        // This is the only LOG_ENABLE check in the file; logSettings, logSdkVersions and
        // clearCache run unconditionally when called directly.
        if (!ConfigSettings.LOG_ENABLE) return

        // Runs on Dispatchers.Default inside MainScope.scope, so report building and the SDK
        // version queries do not block the caller, and the work lives only as long as that shared
        // scope.
        MainScope.scope.launch(Dispatchers.Default) {
            // The leading space and blank lines start the report below the log line's own prefix;
            // logSettings and logSdkVersions start their builders the same way.
            val builder = StringBuilder(" \n\n")
                .append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
                .apply {
                    // If the inner decrypt throws, getOrNull yields null and string concatenation
                    // writes the text "null" instead of failing the whole header; the same
                    // handling applies two lines below.
                    append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + runCatching { StringCipher.decrypt(byteArrayOf(), byteArrayOf()) }.getOrNull() + "\n")
                    append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + PromotionSdk.VERSION_NAME + "\n")
                    append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + runCatching { StringCipher.decrypt(byteArrayOf(), byteArrayOf()) }.getOrNull() + "\n")
                    append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + Bridge.VERSION_NAME + "\n")
                    append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + UserModelSdk.getVersionName() + "\n")
                    append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + BasementManager.VERSION_NAME + "\n")
                    append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
                    // Puts AppInfo.appsFlyerKey and AppInfo.appsFlyerSdkVersion on one line,
                    // joined by decrypted separator text.
                    append(AppInfo.appsFlyerKey + StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + AppInfo.appsFlyerSdkVersion + "\n")
                    append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
                    append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
                }

            // The trailing "\n " is appended to the same builder just before logging, so the block
            // ends on its own line.
            LogUtil.i(StringCipher.decrypt(byteArrayOf(), byteArrayOf()), builder.append("\n "))

            // These three calls run one after another in the same coroutine, so each block is
            // logged only after the previous one returns. None of them is wrapped, so an exception
            // from one skips the rest.
            logSettings()
            logSdkVersions()
            clearCache()
        }
    }

    /**
     * Writes one entry per item of AdManager.adRegistry: the upper-cased key, the placementId, and
     * up to three flag lines chosen from the low bits of maxCount.
     */
    fun logSettings() {
        val builder = StringBuilder(" \n\n")
            .apply {

                append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))

                // Entries are written in whatever order the registry map iterates; an empty
                // registry logs only the header text.
                val adMap = AdManager.adRegistry
                for ((key, value) in adMap) {
                    append(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf()) + key.uppercase() + StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf()))
                    append(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf()) + value.placementId + "\n")
                    // Each of the three low bits of maxCount adds its own line independently. For
                    // example, maxCount = 5 (binary 101) adds the lines for bits 0 and 2 and skips
                    // bit 1, while maxCount = 0 adds none; bits above bit 2 are ignored.
                    if (value.maxCount and 0x01 != 0) {
                        append(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf()))
                    }
                    if (value.maxCount and (0x01 shl 1) != 0) {
                        append(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf()))
                    }
                    if (value.maxCount and (0x01 shl 2) != 0) {
                        append(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf()))
                    }
                }

            }
        LogUtil.i(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), builder.append("\n "))
    }

    /**
     * Appends one describeSdk block per SDK name, 21 in all, and the order of this chain is the
     * order in the log.
     */
    fun logSdkVersions() {
        val builder = StringBuilder(" \n\n")
            .append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf())))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), true))
            .append(describeSdk(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), true))


        // Logged as a single call, so the whole version list arrives as one multi-line message.
        LogUtil.i(StringCipher.impl.decrypt(byteArrayOf(), byteArrayOf()), builder.append("\n "))
    }

    /**
     * Does no clearing itself; it only delegates to MediationDebugInfo.logSdkReport, and
     * scheduleDebugLog calls it last.
     */
    fun clearCache() {
        MediationDebugInfo.logSdkReport()
    }

    /**
     * Returns a three-line block for one SDK: a header with the upper-cased sdkName, a version
     * line and a label line. The version and label come from a pair chosen by matching sdkName
     * against decrypted names.
     */
    fun describeSdk(sdkName: String, isAd: Boolean = false): CharSequence {
        // runCatching catches any Throwable from the version getters, including errors raised when
        // an SDK class cannot be loaded, so a failing SDK yields the fallback pair instead of
        // stopping the report.
        val versionPair = runCatching {
            // Branches are checked top to bottom and each condition decrypts its name when
            // evaluated. The first equal name wins, a name matched late pays for every earlier
            // decrypt, and matching is exact and case-sensitive.
            when (sdkName) {
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching UnityAds.getVersion() to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching Aps.getSdkVersion() to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching PAGSdk.getSDKVersion() to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching LoopMeSdk.getVersion() to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching Chartboost.getSDKVersion() to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching (BigoAdSdk.getSDKVersionName()) to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching InMobiSdk.getVersion() to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching MobileAds.getLibraryVersion() to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching InneractiveAdManager.getVersion() to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                // This branch and the next return the same SdkInfo.version and SdkInfo.sdkLabel
                // pair, so both names report identical values.
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching SdkInfo.version to SdkInfo.sdkLabel
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    return@runCatching SdkInfo.version to SdkInfo.sdkLabel
                }


                // Without return@runCatching the pair is still the value of the when expression,
                // so it leaves runCatching just as the explicit returns above do.
                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    OpenWrapSDK.getVersion() to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }

                StringCipher.decrypt(byteArrayOf(), byteArrayOf()) -> {
                    AlxAdSDK.getNetWorkVersion() to StringCipher.decrypt(byteArrayOf(), byteArrayOf())
                }


                else -> {
                    // An unrecognised name yields null here, and the elvis below turns it into the
                    // fallback pair, exactly as for a thrown exception.
                    null
                }
            }
        }.getOrElse {
            // getOrElse maps any caught failure to null, so both a failure and an unknown name end
            // at this fallback, and versionPair is never null.
            null
        } ?: (StringCipher.decrypt(byteArrayOf(), byteArrayOf()) to StringCipher.decrypt(byteArrayOf(), byteArrayOf()))

        // uppercase() is locale-independent, so the header spelling does not change with the
        // device language; the version line follows it.
        val builder = StringBuilder(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + sdkName.uppercase() + StringCipher.decrypt(byteArrayOf(), byteArrayOf()))
            .append(StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + versionPair.first + "\n")
            .append(
                (if (isAd) StringCipher.decrypt(byteArrayOf(), byteArrayOf()) else StringCipher.decrypt(byteArrayOf(), byteArrayOf())) +
                    StringCipher.decrypt(byteArrayOf(), byteArrayOf()) + versionPair.second + "\n"
            )
        // Returned as a StringBuilder typed as CharSequence, so logSdkVersions appends it directly
        // to its own builder.
        return builder
    }

}
