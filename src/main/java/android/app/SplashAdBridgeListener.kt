/*
 * Forwards splash ad callbacks to the game through the Unity bridge, tagging each event with the
 * slot number given at construction. Load success, show success, click and close each write a log
 * line and send the matching BridgeConstants event. A show failure logs and sends AD_DISPLAY_FAIL.
 * Load failures and onAdError send nothing.
 */
package android.app

import android.app.StringDecoder as StringBase64Decoder
import com.android.content.advertise.listener.SplashAdvertiseListener
import com.android.content.advertise.loader.SplashAdvertise
import com.android.content.log.LogUtil
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants

class SplashAdBridgeListener (@JvmField val adSlot: Int) : SplashAdvertiseListener {
    override fun onShowSuccess(splashAdvertise: SplashAdvertise) {
        // The message prefix, slot number and suffix are handed, with the event name, logger and
        // tag, to LogAppender.appendAndLog.
        val tag = StringBase64Decoder.decodeString(byteArrayOf(), byteArrayOf())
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

    override fun onClose(splashAdvertise: SplashAdvertise) {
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

    override fun onClick(splashAdvertise: SplashAdvertise) {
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

    fun onAdError(splashAdvertise: SplashAdvertise?, i: Int, s: String) {}
    override fun onLoadSuccess(splashAdvertise: SplashAdvertise) {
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

    /**
     * A failed load is dropped here: the game receives no event for it.
     */
    override fun onLoadFail(splashAdvertise: SplashAdvertise?, i: Int, s: String) {}
    /**
     * Unlike the other callbacks, this one logs directly through LogUtil.d, with the event name
     * appended to the message.
     */
    override fun onShowFail(splashAdvertise: SplashAdvertise?, i: Int, s: String) {
        LogUtil.d(
            StringBase64Decoder.decodeString(byteArrayOf(), byteArrayOf()),
            (StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()) + adSlot
                    + StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())
                    + BridgeConstants.AD_DISPLAY_FAIL)
        )
        sendEvent(BridgeConstants.AD_DISPLAY_FAIL)
    }

    /**
     * Nothing is sent while Bridge.getGame() returns null, so events raised before a game is
     * registered are lost. The third argument is always empty.
     */
    private fun sendEvent(event: String) {
        Bridge.getGame()?.on(event, adSlot, "")
    }
}
