package android.content

import com.android.content.log.LogUtil
import com.unitybridge.BridgeConstants

/** Takes the `set` keys that TrackLane does not handle itself: none is a tracking key, so each is only logged. */
class UnhandledSetKeys {
    fun set(key: String, intValue: Int, boolValue: Boolean, strValue: String?, anyValue: Any?) {
        LogUtil.v(BridgeConstants.BRIDGE_TAG, "TrackLane: set $key is not a tracking key")
    }
}
