package android.content

import com.android.content.core.common.constant.Attribute

data class AttributionInfo(  val id: String,
                             val mediaSource: String,
                             val adGroup: String,
                             val campaign: String,
                             val adSet: String,
                             val clickLabel: String,
                             val platform: String = defaultPlatform)
{ companion object {
   val defaultMediaSource = Attribute.MEDIA_SOURCE_DEFAULT
   val defaultPlatform = Attribute.ADJUST

   val appsFlyerLabel = Attribute.APPSFLYER

   fun normalizeMediaSource(channel: String?): String {
      return if (channel.isNullOrEmpty()) Attribute.MEDIA_SOURCE_DEFAULT else channel
   }

   fun isNonDefaultMediaSource(mediaSource: String?): Boolean {
      return !mediaSource.isNullOrEmpty() && !mediaSource.lowercase().contains(defaultMediaSource)
   }
 }

  class Holder { var info: AttributionInfo? = null
                 var value: Any? = null

      override fun toString(): String {
          return "$info#$value"
      }
  }
}
