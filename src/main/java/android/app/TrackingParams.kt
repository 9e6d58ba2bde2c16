package android.app

import com.android.content.core.common.constant.Attribute

/** The attribution keys that the ad config request carries. */
object TrackingParams {
    val channel: String get() = Attribute.CHANNEL
    val campaign: String get() = Attribute.CAMPAIGN
}
