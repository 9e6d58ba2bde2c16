package android.content

import android.content.StringFogDecoder as StringDecoder
import com.android.content.core.common.constant.Attribute
import org.json.JSONObject

fun JSONObject.fromJson(): AttributionInfo {
    val adjustId = optString(Attribute.ADJUST_ID)
    val source = optString(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
    val adGroup = optString(Attribute.ADGROUP)
    val campaign = optString(Attribute.CAMPAIGN)
    val adSet = optString(Attribute.CREATIVE)
    val label = optString(Attribute.CLICK_LABEL)
    val platform = optString(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), AttributionInfo.defaultPlatform)
    return AttributionInfo(adjustId, source, adGroup, campaign, adSet, label, platform)
}

fun AttributionInfo.toJson(): JSONObject {
    val json = JSONObject()
    json.put(Attribute.CAMPAIGN, campaign)
    json.put(Attribute.ADGROUP, adGroup)
    json.put(Attribute.CREATIVE, adSet)
    json.put(Attribute.CLICK_LABEL, clickLabel)
    json.put(Attribute.ADJUST_ID, id)
    json.put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), mediaSource)
    json.put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), AttributionInfo.appsFlyerLabel)
    return json
}
