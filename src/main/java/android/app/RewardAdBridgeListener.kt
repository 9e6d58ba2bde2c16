/*
 * Forwards a reward ad's events for one slot to the game through Bridge. Each handled event is
 * logged with the slot number and event name, then sent with the slot and an empty payload to
 * Bridge.getGame(). Load success, show, reward, click and close each map to one BridgeConstants
 * event, and a show failure sends AD_DISPLAY_FAIL. Load failures and onAdError send nothing, so
 * the game gets no event when a load fails. If getGame() returns null, the event is dropped.
 */
package android.app

import android.app.StringDecoder as StringBase64Decoder
import com.android.content.advertise.listener.RewardAdvertiseListener
import com.android.content.advertise.loader.RewardAdvertise
import com.android.content.log.LogUtil
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants

class RewardAdBridgeListener (@JvmField val adSlot: Int) : RewardAdvertiseListener {
    override fun onShowSuccess(rewardAdvertise: RewardAdvertise) {
        val tag = StringBase64Decoder.decodeString(byteArrayOf(), byteArrayOf())
        // The event is logged before sendEvent, so the log shows it even when no game is attached.
        LogAppender.appendAndLog(
            StringBuilder().append(
                StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())
            ).append(adSlot).append(StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())),
            BridgeConstants.AD_DISPLAYED,
            LogUtil,
            tag
        )
        sendEvent(BridgeConstants.AD_DISPLAYED)
    }

    override fun onReward(rewardAdvertise: RewardAdvertise) {
        val tag = StringBase64Decoder.decodeString(byteArrayOf(), byteArrayOf())
        LogAppender.appendAndLog(
            StringBuilder().append(
                StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())
            ).append(adSlot).append(StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())),
            BridgeConstants.AD_REWARDED,
            LogUtil,
            tag
        )
        sendEvent(BridgeConstants.AD_REWARDED)
    }

    override fun onClose(rewardAdvertise: RewardAdvertise) {
        val tag = StringBase64Decoder.decodeString(byteArrayOf(), byteArrayOf())
        LogAppender.appendAndLog(
            StringBuilder().append(
                StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())
            ).append(adSlot).append(StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())),
            BridgeConstants.AD_CLOSED,
            LogUtil,
            tag
        )
        sendEvent(BridgeConstants.AD_CLOSED)
    }

    override fun onClick(rewardAdvertise: RewardAdvertise) {
        val tag = StringBase64Decoder.decodeString(byteArrayOf(), byteArrayOf())
        LogAppender.appendAndLog(
            StringBuilder().append(
                StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())
            ).append(adSlot).append(StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())),
            BridgeConstants.AD_CLICKED,
            LogUtil,
            tag
        )
        sendEvent(BridgeConstants.AD_CLICKED)
    }

    fun onAdError(rewardAdvertise: RewardAdvertise?, i: Int, s: String) {}
    override fun onLoadSuccess(rewardAdvertise: RewardAdvertise) {
        val tag = StringBase64Decoder.decodeString(byteArrayOf(), byteArrayOf())
        LogAppender.appendAndLog(
            StringBuilder().append(
                StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())
            ).append(adSlot).append(StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())),
            BridgeConstants.AD_LOADED,
            LogUtil,
            tag
        )
        sendEvent(BridgeConstants.AD_LOADED)
    }

    override fun onLoadFail(rewardAdvertise: RewardAdvertise?, i: Int, s: String) {}
    override fun onShowFail(rewardAdvertise: RewardAdvertise?, i: Int, s: String) {
        // Unlike the other events, this message is built by string concatenation and logged at
        // debug level directly through LogUtil.
        LogUtil.d(
            StringBase64Decoder.decodeString(byteArrayOf(), byteArrayOf()),
            StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()) + adSlot + StringBase64Decoder.stringFog.decrypt(
                byteArrayOf(), byteArrayOf()
            ) + BridgeConstants.AD_DISPLAY_FAIL
        )
        sendEvent(BridgeConstants.AD_DISPLAY_FAIL)
    }

    private fun sendEvent(event: String) {
        // The slot id tells the game which ad the event belongs to; the third argument is always
        // empty here.
        Bridge.getGame()?.on(event, adSlot, "")
    }
}
