/*
 * Passes full-screen ad lifecycle events from the Google Mobile Ads SDK to a GoogleInterstitialAd
 * wrapper. Every event writes a log line built from decrypted text pieces joined with the
 * wrapper's tag, format id, ad unit id, config and, in most events, placement and slot id. Click,
 * dismissal and show-failure events also report to the wrapper and then forward to its optional
 * listener. Dismissal and show failure clear wrapper.interstitialAd. Impression and shown events
 * only log.
 */
package android.app

import android.app.StringDecoder as StringCipher
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Each instance is bound to one wrapper and one format for its lifetime, and format.id appears in
 * every log line it writes.
 */
class FullScreenCallback(
    val wrapper: GoogleInterstitialAd,
    val format: AdFormat,
) : FullScreenContentCallback() {

    override fun onAdClicked() {
        // The report is sent before logging and before the listener call, so it goes out even when
        // no listener is set.
        wrapper.reportResult(wrapper, wrapper.buildInfoJson())

        val fog = StringCipher.IMPL
        LogUtil.v(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.tag +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.adUnitId +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.config +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.placement +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.slotId +
                    fog.decrypt(byteArrayOf(), byteArrayOf())
        )
        // The ?. call skips forwarding when no listener is set; the click is still reported and
        // logged.
        wrapper.callback?.onAdClicked(wrapper)
    }

    override fun onAdDismissedFullScreenContent() {
        // Dismissal goes through reportStatus, not the reportResult used for clicks.
        wrapper.reportStatus(wrapper, wrapper.buildInfoJson())

        val fog = StringCipher.IMPL
        LogUtil.v(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.tag +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.adUnitId +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.config +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.placement +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.slotId +
                    fog.decrypt(byteArrayOf(), byteArrayOf())
        )

        // Listeners get onAdHidden with the wrapper first, then the argument-free onAdDismissed.
        wrapper.callback?.onAdHidden(wrapper)
        wrapper.callback?.onAdDismissed()

        // The ad is cleared only after both listener calls, so those listeners still see the old
        // reference.
        wrapper.interstitialAd = null
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        // The SDK error's code and message are passed as separate arguments, with the info JSON as
        // extraData.
        wrapper.reportErrorDetail(
            wrapper,
            error.code,
            error.message,
            extraData = wrapper.buildInfoJson()
        )
        val fog = StringCipher.IMPL
        // Logged at warning level, and the message ends with the whole AdError in its string form
        // instead of placement and slot id.
        LogUtil.w(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.tag +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.adUnitId +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.config +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + error
        )

        wrapper.callback?.onAdDisplayFailed(error.code, error.message)

        // A failed show also drops the ad reference, just as dismissal does.
        wrapper.interstitialAd = null
    }

    override fun onAdImpression() {
        // Impressions are only logged: nothing is reported and no listener is called.
        val fog = StringCipher.IMPL
        LogUtil.v(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.tag +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.adUnitId +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.config +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.placement +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.slotId +
                    fog.decrypt(byteArrayOf(), byteArrayOf())
        )
    }

    override fun onAdShowedFullScreenContent() {
        // Like impressions, the shown event is only logged and leaves interstitialAd in place
        // until dismissal or failure.
        val fog = StringCipher.IMPL
        LogUtil.v(
            StringCipher.decrypt(byteArrayOf(), byteArrayOf()),
            fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.tag +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + format.id +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.adUnitId +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.config +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.placement +
                    fog.decrypt(byteArrayOf(), byteArrayOf()) + wrapper.slotId +
                    fog.decrypt(byteArrayOf(), byteArrayOf())
        )
    }
}
