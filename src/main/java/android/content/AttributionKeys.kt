/*
 * Gives Kotlin names to Attribute constants; adSet and adGroup return the same constants as
 * adSetKey and adGroupKey.
 */
package android.content

import com.android.content.core.common.constant.Attribute

/** The event keys of the attribution fields, from [Attribute]. */
object AttributionKeys {
    val abStateKey get() = Attribute.USR_ABS
    val adIdKey get() = Attribute.ADJUST_ID
    val mediaSourceKey get() = Attribute.MEDIA_SOURCE
    val campaignKey get() = Attribute.CAMPAIGN
    val adSetKey get() = Attribute.AD_SET
    val adGroupKey get() = Attribute.ADGROUP
    val adSet get() = Attribute.AD_SET
    val adGroup get() = Attribute.ADGROUP
    val ascribeId get() = Attribute.ATTRIBUTION_ID
    val attrUrl get() = Attribute.ATTR_URL
}
