/*
 * Forwards the callbacks of one interstitial ad to the game, tagging each message with the adId
 * given at construction so the game can tell several ads apart. Every callback except load failure
 * logs a debug line and then calls Bridge.game?.on with a BridgeConstants event, the adId and an
 * empty string. If Bridge.game is null, the message is dropped without error. Each ad needs its
 * own instance, because the adId is fixed in the constructor and is never read from the advertise
 * argument.
 */
package android.app

import com.android.content.advertise.listener.InterstitialAdvertiseListener
import com.android.content.advertise.loader.InterstitialAdvertise
import com.android.content.log.LogUtil
import com.unitybridge.Bridge
import com.unitybridge.BridgeConstants

/**
 * 为每个插屏广告创建独立的监听器，确保消息包含正确的 adId
 */
class InterstitialAdBridgeListener(val adId: Int) : InterstitialAdvertiseListener {
    
    /**
     * The log line is built and written before the bridge call, so it appears even when no game is
     * attached and AD_LOADED goes nowhere.
     */
    override fun onLoadSuccess(advertise: InterstitialAdvertise) {
        LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "${StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())}$adId${StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())}${BridgeConstants.AD_LOADED}")
        Bridge.game?.on(BridgeConstants.AD_LOADED, adId, "")
    }
    
    /**
     * Load failures are swallowed: the code and message are ignored and the game gets no event, so
     * a failed load looks to the game like no reply at all.
     */
    override fun onLoadFail(advertise: InterstitialAdvertise, code: Int, message: String) {
        // 加载失败时不通知游戏
    }
    
    override fun onShowSuccess(advertise: InterstitialAdvertise)  {
        LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "${StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())}$adId${StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())}${BridgeConstants.AD_DISPLAYED}")
        Bridge.game?.on(BridgeConstants.AD_DISPLAYED, adId, "")
    }
    
    /**
     * The SDK's failure code and message are not passed on; the game receives only AD_DISPLAY_FAIL
     * with the adId and an empty payload.
     */
    override fun onShowFail(advertise: InterstitialAdvertise, code: Int, message: String) {
        LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "${StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())}$adId${StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())}${BridgeConstants.AD_DISPLAY_FAIL}")
        Bridge.game?.on(BridgeConstants.AD_DISPLAY_FAIL, adId, "")
    }
    
    override fun onClick(advertise: InterstitialAdvertise) {
        LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "${StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())}$adId${StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())}${BridgeConstants.AD_CLICKED}")
        Bridge.game?.on(BridgeConstants.AD_CLICKED, adId, "")
    }
    
    /**
     * No state is tracked between callbacks, so the game receives events in whatever order and
     * number the ad SDK calls them.
     */
    override fun onClose(advertise: InterstitialAdvertise) {
        LogUtil.d(StringDecoder.decode(byteArrayOf(), byteArrayOf()), "${StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())}$adId${StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf())}${BridgeConstants.AD_CLOSED}")
        Bridge.game?.on(BridgeConstants.AD_CLOSED, adId, "")
    }

}
