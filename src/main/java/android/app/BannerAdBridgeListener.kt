/*
 * Relays banner events for one Unity slot to the game through Bridge, tagging each event with the
 * slot index. Shown, show-failed, clicked, loaded and closed events each write a debug log line
 * and then send the matching BridgeConstants event name. Load failures are received but not
 * forwarded. The index is fixed at construction and passed with every event, so the game side can
 * tell slots apart.
 */
package android.app

import android.app.StringDecoder as FogStrings
import com.android.content.advertise.listener.BannerAdvertiseListener
import com.android.content.advertise.loader.BannerAdvertise
import com.android.content.log.LogUtil
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants

class BannerAdBridgeListener(@JvmField val index: Int) : BannerAdvertiseListener {
    override fun onShowSuccess(banner: BannerAdvertise) {
        val logTag = FogStrings.decrypt(byteArrayOf(), byteArrayOf())
        val impl = FogStrings.impl
        val builder = StringBuilder()
            .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
            .append(index)
            .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
        val event = BridgeConstants.AD_DISPLAYED
        // LogAppender appends the event to the prefix built above and logs it under the tag. The
        // same event string is then sent to the game.
        LogAppender.appendAndLog(builder, event, LogUtil, logTag)
        sendToGame(event)
    }

    override fun onShowFail(banner: BannerAdvertise, errorCode: Int, errorMsg: String) {
        val logTag = FogStrings.decrypt(byteArrayOf(), byteArrayOf())
        val impl = FogStrings.impl
        val prefix = impl.decrypt(byteArrayOf(), byteArrayOf())
        val separator = impl.decrypt(byteArrayOf(), byteArrayOf())
        val event = BridgeConstants.AD_DISPLAY_FAIL
        // The failure is logged with the index and event name. The error code and message are not
        // passed to the game.
        LogUtil.d(logTag, prefix + index + separator + event)
        sendToGame(event)
    }

    override fun onClick(banner: BannerAdvertise) {
        val logTag = FogStrings.decrypt(byteArrayOf(), byteArrayOf())
        val impl = FogStrings.impl
        val builder = StringBuilder()
            .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
            .append(index)
            .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
        val event = BridgeConstants.AD_CLICKED
        LogAppender.appendAndLog(builder, event, LogUtil, logTag)
        sendToGame(event)
    }

    /**
     * The cast accepts null, but a non-null value that is not a BannerAdvertise would throw.
     * Nothing is sent to the game for a load failure.
     */
    override fun onLoadFail(advertise: Any?, code: Int, message: String?) {
        val banner = advertise as BannerAdvertise?
    }

    override fun onLoadSuccess(banner: BannerAdvertise) {
        val logTag = FogStrings.decrypt(byteArrayOf(), byteArrayOf())
        val impl = FogStrings.impl
        val builder = StringBuilder()
            .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
            .append(index)
            .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
        val event = BridgeConstants.AD_LOADED
        LogAppender.appendAndLog(builder, event, LogUtil, logTag)
        sendToGame(event)
    }

    override fun onClose(banner: BannerAdvertise) {
        val logTag = FogStrings.decrypt(byteArrayOf(), byteArrayOf())
        val impl = FogStrings.impl
        val builder = StringBuilder()
            .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
            .append(index)
            .append(impl.decrypt(byteArrayOf(), byteArrayOf()))
        val event = BridgeConstants.AD_CLOSED
        LogAppender.appendAndLog(builder, event, LogUtil, logTag)
        sendToGame(event)
    }

    /**
     * Does nothing when Bridge.game is null, so events raised before the game side is set are
     * dropped.
     */
    fun sendToGame(eventName: String) {
        Bridge.game?.on(eventName, index, "")
    }

    fun onLoadError(banner: BannerAdvertise, errorCode: Int, errorMsg: String) {
    }
}
