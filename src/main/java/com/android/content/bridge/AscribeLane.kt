/*
 * Answers bridge queries whose keys match BridgeConstants values, ignoring case. get_string
 * returns the BasementManager value for the matched key. Is only writes an error log when asked
 * about IS_TARGET and never gives an answer.
 */
package com.android.content.bridge

import android.content.DecodedAppender as D
import android.content.i1
import com.android.content.BasementManager
import com.android.content.log.LogUtil
import com.unitybridge.BridgeConstants
import com.unitybridge.ILane

class AscribeLane: ILane {
    /**
     * Always returns null, so the caller never gets a boolean; an IS_TARGET key only adds an
     * error-level log line built around the key.
     */
    override fun Is(key: String, intValue: Int, strValue: String?): Boolean? {
        if (key.equals(BridgeConstants.IS_TARGET, true)) {
            LogUtil.e(
                BridgeConstants.BRIDGE_TAG,
                D.a(byteArrayOf(), byteArrayOf(), StringBuilder(), key)
                    .append(i1.a(byteArrayOf(), byteArrayOf())).append(key).toString()
            )
        }
        return null
    }

    /**
     * Keys are checked in order by ignore-case equality; the first match wins and an unknown key
     * returns null.
     */
    override fun get_string(key: String, intValue: Int, strValue: String?): String? {
        if (key.equals(BridgeConstants.GET_PLATFORM_ID, true)) {
            return BasementManager.getAdId()
        } else if (key.equals(BridgeConstants.GET_CAM, true)) {
            return BasementManager.getCampaign()
        } else if (key.equals(BridgeConstants.GET_ADG, true)) {
            return BasementManager.getAdGroup()
        } else if (key.equals(BridgeConstants.GET_ADS, true)) {
            return BasementManager.getAdSet()
        } else if (key.equals(BridgeConstants.GET_MS, true)) {
            return BasementManager.getMediaSource()
        }
        return null
    }
}
