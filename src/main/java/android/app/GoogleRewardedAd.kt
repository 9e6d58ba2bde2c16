/*
 * Loads and shows a Google rewarded ad and maps its full-screen events onto the ad layer's reports
 * and AdListener2 calls. A click reports a result and is forwarded. A dismissal reports a status
 * and sends onAdHidden and then onAdDismissed. A failed show reports the error detail and sends
 * onAdDisplayFailed. Dismissal and failed show both drop the stored ad, so another onLoaded is
 * needed before the next show.
 */
package android.app

import android.content.Context
import com.android.content.BasementManager
import com.android.content.advertise.AdFormat
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

// Google (AdMob/GAM) rewarded ad, as GoogleInterstitialAd is for interstitials; the reward comes through
// onAdExpired, which the reward listeners take as the reward.
class GoogleRewardedAd(
    val context: Context,
    config: AdRequestConfig,
) : AdResponseWrapper(config.adUnitId, config.tag) {

    var rewardedAd: RewardedAd? = null
    var callback: AdListener2? = null

    /**
     * Unlike the interstitial wrapper, this accepts a null listener.
     */
    override fun copyWith(callback: AdListener2?): BaseAd = apply {
        this.callback = callback
    }

    override fun getCategory(): String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    override fun shouldSkip(): Boolean {
        // Read once into a local, so the check and the show use the same instance.
        val ad = rewardedAd
        val activity = BasementManager.getTopActivity()
        if (ad == null || activity == null) {
            return false
        }
        // The lambda runs when the user earns the reward; inside it, this is the wrapper.
        ad.show(activity) {
            callback?.onAdExpired(this)
        }
        return true
    }

    override fun onLoaded(format: AdFormat) {
        loaded = true
        RewardedAd.load(context, adUnitId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                rewardedAd = ad
                // Stores the paid value and tells listeners the ad was displayed; this handler
                // records no impression itself.
                ad.onPaidEventListener = OnPaidEventListener { value ->
                    setAdValue(value)
                    callback?.onAdDisplayed(this@GoogleRewardedAd)
                }
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        reportResult(this@GoogleRewardedAd, buildInfoJson())
                        callback?.onAdClicked(this@GoogleRewardedAd)
                    }

                    override fun onAdDismissedFullScreenContent() {
                        reportStatus(this@GoogleRewardedAd, buildInfoJson())
                        callback?.onAdHidden(this@GoogleRewardedAd)
                        callback?.onAdDismissed()
                        // Cleared after the listeners have been told, so isReady turns false and a
                        // new load is needed.
                        rewardedAd = null
                    }

                    override fun onAdFailedToShowFullScreenContent(error: AdError) {
                        reportErrorDetail(this@GoogleRewardedAd, error.code, error.message, extraData = buildInfoJson())
                        callback?.onAdDisplayFailed(error.code, error.message)
                        rewardedAd = null
                    }
                }
                refresh()
                callback?.onAdLoaded(this@GoogleRewardedAd)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                // rewardedAd is not touched, so an ad that was already stored stays ready.
                reportError(this@GoogleRewardedAd, error.code, error.message)
                callback?.onAdLoadFailed(error.code, error.message)
            }
        })
    }

    /**
     * True from a successful load until a dismissal, a failed show or onDestroy.
     */
    override fun isReady() = rewardedAd != null

    override fun createResponseInfo(): ResponseInfo? {
        return rewardedAd?.responseInfo
    }

    override fun onDestroy() {
        responseInfo = null
        adValue = null
        rewardedAd = null
        callback = null
    }
}
