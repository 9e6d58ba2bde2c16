/*
 * Sets AppLovin extra parameters on banner, interstitial and rewarded ads, and on the SDK
 * settings, depending on whether AdStateChecker.isAdReady reports the request config as ready. The
 * per-ad helpers set one decoded key/value pair and log the ad unit id. The SDK path keeps a
 * comma-separated list of ad unit ids under a single decoded key. It adds the id when the config
 * is ready and removes it when it is not. Keys and values are decoded through StringDecoder again
 * on every call.
 */
@file:JvmName("AppLovinExtras")

package android.app

import com.android.content.log.LogUtil
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdkSettings

// internal helpers

internal fun clearBannerParameter(view: MaxAdView) {
    StringDecoder.decode(byteArrayOf(), byteArrayOf()).let {
        view.setExtraParameter(it, StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
    }
}

internal fun clearBannerParameterSecondary(view: MaxAdView) {
    StringDecoder.decode(byteArrayOf(), byteArrayOf()).let {
        view.setExtraParameter(it, StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
    }
}

// Appends the value to the comma-separated SDK extra parameter if it is not already present
internal fun addExtraValue(settings: AppLovinSdkSettings, value: String?) {
    // A null or empty value leaves the settings untouched and logs nothing.
    if (value.isNullOrEmpty()) return

    val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val existing = settings.extraParameters[key]

    // For example, existing "a,b" with value "c" becomes "a,b,c", and a missing or empty entry
    // becomes just "c". The contains branch returns early, so an id already in the string is
    // neither written again nor logged.
    val new = when {
        existing.isNullOrEmpty() -> value
        existing.contains(value) -> return
        else -> "$existing,$value"
    }

    settings.setExtraParameter(key, new)
    LogUtil.d(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), "$key=$new")
}

internal fun removeExtraValue(settings: AppLovinSdkSettings, value: String?) {
    if (value.isNullOrEmpty()) return

    val key = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    val existing = settings.extraParameters[key]

    if (existing.isNullOrEmpty() || !existing.contains(value)) return

    // replace removes every occurrence of the value. Removing "a" from "a,b" leaves ",b", which
    // becomes "b", and removing "b" leaves "a,", which becomes "a". Removing "b" from "a,b,c"
    // leaves "a,,c", which falls to the else branch's decoded replacement.
    val stripped = existing.replace(value, "")
    val cleaned = when {
        stripped.firstOrNull() == ',' -> stripped.drop(1)
        stripped.lastOrNull() == ',' -> stripped.dropLast(1)
        else -> stripped.replace(StringDecoder.decoder.decrypt(byteArrayOf(116, -19), byteArrayOf()), StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
    }

    // Removing the only entry leaves an empty string, and that empty string is still written back.
    settings.setExtraParameter(key, cleaned)
    LogUtil.d(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()), "$key=$cleaned")
}


internal fun applyBannerSettings(view: MaxAdView, config: AdRequestConfig) {
    // When the config is not ready, no parameter is touched and nothing is logged.
    if (AdStateChecker.isAdReady(config)) {
        clearBannerParameter(view)
        LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringBuilder().append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())).append(config.adUnitId).toString())
    }
}

internal fun applyInterstitialSettings(ad: MaxInterstitialAd, config: AdRequestConfig) {
    if (AdStateChecker.isAdReady(config)) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf()).let {
            ad.setExtraParameter(it, StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
            LogUtil.d(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()),StringBuilder().append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())).append(config.adUnitId).toString())
        }
    }
}

internal fun applyRewardedSettings(ad: MaxRewardedAd, config: AdRequestConfig) {
    if (AdStateChecker.isAdReady(config)) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf()).let {
            ad.setExtraParameter(it, StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
            LogUtil.d(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()),StringBuilder().append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())
            ).append(config.adUnitId).toString())
        }
    }
}
/**
 * Repeating a call with an unchanged readiness state changes nothing, because add skips ids
 * already present and remove returns when the id is absent.
 */
internal fun applySdkSettings(settings: AppLovinSdkSettings, config: AdRequestConfig) {
    if (AdStateChecker.isAdReady(config)) {
        addExtraValue(settings, config.adUnitId)
    } else {
        removeExtraValue(settings, config.adUnitId)
    }
}
