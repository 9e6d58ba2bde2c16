/*
 * Wraps one Google Mobile Ads interstitial for the ad layer. onLoaded marks the wrapper loaded and
 * starts an asynchronous InterstitialAd.load. On success the callback stores the ad, attaches a
 * paid-event listener and the FullScreenCallback, captures the response info and records the load,
 * and only then tells the callback; a failure is reported and passed on as a load failure.
 * shouldSkip shows the stored ad on the top activity, isReady and createResponseInfo read the same
 * field, and onDestroy drops all of it.
 */
package android.app

import android.app.StringDecoder as StringCipher
import android.content.Context
import com.android.content.BasementManager
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * 插屏广告包装器
 */
class GoogleInterstitialAd(
    val context: Context,
    config: AdRequestConfig,
) : AdResponseWrapper(
    config.adUnitId,
    config.tag,
) {

    /**
     * Set only by the load callback and cleared by onDestroy; isReady, shouldSkip and
     * createResponseInfo all read it.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Set through copyWith; every use goes through a null-safe call, so a wrapper with no listener
     * still loads and reports.
     */
    var callback: AdListener2? = null

    /**
     * apply returns this same instance, so the copy is this wrapper with its listener replaced.
     */
    override fun copyWith(callback: AdListener2): BaseAd = apply {
        this.callback = callback
    }

    override fun getCategory(): String = StringCipher.decrypt(byteArrayOf(), byteArrayOf())

    // Shows the loaded ad on the top activity; returns whether it was shown.
    override fun shouldSkip(): Boolean {
        val fog = StringCipher.IMPL
        // The log is written before readiness is checked, so it appears even when nothing is
        // shown.
        LogUtil.v(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            fog.decrypt(byteArrayOf(), byteArrayOf()) + tag +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + format?.id +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + adUnitId +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + config +
                    fog.decrypt(byteArrayOf(), byteArrayOf())
        )

        val activity = BasementManager.getTopActivity()
        // Both the loaded ad and a top activity are needed; if either is missing, nothing is shown
        // and the method returns false.
        if (interstitialAd != null && activity != null) {
            interstitialAd?.show(activity)
            return true
        }
        return false
    }

    override fun onLoaded(format: AdFormat) {
        // Set as soon as the load starts, before any result arrives, so it means a load was
        // requested; isReady is what tells whether an ad is there.
        loaded = true
        // Each load sends a fresh request with no extras.
        val request = AdRequest.Builder().build()

        val fog = StringCipher.IMPL
        LogUtil.v(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            fog.decrypt(byteArrayOf(), byteArrayOf()) + tag +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + adUnitId +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + config +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + context
        )

        InterstitialAd.load(
            context,
            adUnitId,
            request,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    // Stored first, so isReady is already true and createResponseInfo can read the
                    // ad when the later steps and the listener run.
                    interstitialAd = ad

                    // Stores the paid value and reports it
                    ad.onPaidEventListener = OnPaidEventListener { value ->
                        adValue = value
                        // The impression is recorded on Google's paid event rather than when the
                        // ad is shown, and only after adValue has been set.
                        recordImpression(buildInfoJson())
                        val paidFog = StringCipher.IMPL
                        LogUtil.v(
                            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                            paidFog.decrypt(byteArrayOf(), byteArrayOf()) + tag +
                                    paidFog.decrypt(byteArrayOf(), byteArrayOf()) + format.id +
                                    paidFog.decrypt(byteArrayOf(), byteArrayOf()) + adUnitId +
                                    paidFog.decrypt(byteArrayOf(), byteArrayOf()) + config +
                                    paidFog.decrypt(byteArrayOf(), byteArrayOf()) + placement +
                                    paidFog.decrypt(byteArrayOf(), byteArrayOf()) + slotId +
                                    paidFog.decrypt(byteArrayOf(), byteArrayOf()) + value.valueMicros +
                                    paidFog.decrypt(byteArrayOf(), byteArrayOf()) + value.currencyCode +
                                    paidFog.decrypt(byteArrayOf(), byteArrayOf()) + value.precisionType
                        )
                        // Listeners are told the ad was displayed from the paid event as well.
                        callback?.onAdDisplayed(this@GoogleInterstitialAd)
                    }
                    // Show-time events go to FullScreenCallback with this wrapper and the format
                    // of this load.
                    ad.fullScreenContentCallback =
                        FullScreenCallback(this@GoogleInterstitialAd, format)

                    // createResponseInfo reads interstitialAd, so this must follow the assignment
                    // above, or it would give null.
                    responseInfo = createResponseInfo()
                    recordLoaded(buildInfoJson())

                    val loadedFog = StringCipher.IMPL
                    LogUtil.v(
                        StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                        loadedFog.decrypt(byteArrayOf(), byteArrayOf()) + tag +
                                loadedFog.decrypt(byteArrayOf(), byteArrayOf()) + format.id +
                                loadedFog.decrypt(byteArrayOf(), byteArrayOf()) + adUnitId +
                                loadedFog.decrypt(byteArrayOf(), byteArrayOf()) + config +
                                loadedFog.decrypt(byteArrayOf(), byteArrayOf()) + placement +
                                loadedFog.decrypt(byteArrayOf(), byteArrayOf()) + slotId
                    )
                    // The listener is told last, after all state is in place, so a listener that
                    // calls isReady or shouldSkip from onAdLoaded finds the ad.
                    callback?.onAdLoaded(this@GoogleInterstitialAd)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // The wrapper reports itself as the failed ad, with Google's code and message.
                    this@GoogleInterstitialAd.reportError(this@GoogleInterstitialAd, error.code, error.message)
                    val failedFog = StringCipher.IMPL
                    LogUtil.w(
                        StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
                        failedFog.decrypt(byteArrayOf(), byteArrayOf()) + tag +
                                failedFog.decrypt(byteArrayOf(), byteArrayOf()) + format.id +
                                failedFog.decrypt(byteArrayOf(), byteArrayOf()) + adUnitId +
                                failedFog.decrypt(byteArrayOf(), byteArrayOf()) + config +
                                failedFog.decrypt(byteArrayOf(), byteArrayOf()) + error
                    )

                    // interstitialAd is left as it was, so an ad stored by an earlier load remains
                    // ready.
                    callback?.onAdLoadFailed(error.code, error.message)
                }
            }
        )
    }

    /**
     * True from a successful load until onDestroy.
     */
    override fun isReady() = interstitialAd != null

    override fun createResponseInfo(): ResponseInfo? {
        // Null until a load has succeeded.
        return interstitialAd?.responseInfo
    }

    override fun onDestroy() {
        // Clears the ad, value, response info and listener but leaves loaded as it is; after this,
        // shouldSkip returns false until another load succeeds.
        responseInfo = null
        adValue = null
        interstitialAd = null
        callback = null
    }
}
