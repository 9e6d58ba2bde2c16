/*
 * Connects the attribution SDK (SNTrack) to a data store. initialize starts the SDK with host and
 * log settings from ConfigSettings, a provider for ids and event tracking, and a listener that
 * passes each server AttrData to updateData. parse turns AttrData into an AttributionInfo, taking
 * the ad id from the first registered AscribeService module. reportAttribution sends an
 * AttributionInfo's channel fields back through SNTrack.onAttributionDone and logs them.
 */
package android.content

import android.app.Application
import com.android.attribution.api.IDataProvided
import com.android.attribution.api.SNTrack
import com.android.attribution.api.ServerAttrListener
import com.android.attribution.builder.AttrData
import com.android.attribution.builder.AttributionBuilder
import com.android.attribution.builder.InitBuilder
import com.android.content.config.ConfigSettings
import com.android.content.core.attribute.AttributeEvent
import com.android.content.log.LogUtil

/**
 * The holder is passed unchanged to the BaseDataStore constructor.
 */
class AttributionInitializer(data: AttributionInfo.Holder) :
    BaseDataStore<AttrData>(data) {
    override val key: String
        get() = StringFogDecoder.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )

    override val description: String get() = throw IllegalArgumentException()

    override fun createEvent(event: String): AttributeEvent {
        throw IllegalArgumentException()
    }

    /**
     * Answers the SDK's requests for ids and tracking; it keeps the Application because getGaid
     * needs it to resolve the advertising id.
     */
    class AttributionDataProvider(private val application: Application) : IDataProvided {
        override fun getAttributionId(): String {
            return AscribeManager.getAttributionId()
        }

        override fun getGaid(): String {
            return DeviceIdManager.getAdId(application)
        }

        /**
         * Sends the SDK's event through EventTracker with the value 512 under a fixed key,
         * followed by every entry of map, all committed as one event.
         */
        override fun onEventTrack512(eventName: String, map: HashMap<String, String>) {
            // 记录512
            EventTracker.createEvent(eventName)
                .put(
                    StringFogDecoder.decrypt(
                        byteArrayOf(),
                        byteArrayOf()
                    ), 512
                )
                .put(map)
                .commit()
        }
    }

    fun reportAttribution(data: AttributionInfo?) {
        // A null input is ignored, so nothing is sent to the SDK or logged.
        if (data == null) {
            return
        }

        // Only the media source, ad set, ad group and campaign go to the SDK; the ad id and the
        // other AttributionInfo fields are not sent.
        val builder = AttributionBuilder.Builder()
            .setMediaSource(data.mediaSource)
            .setAdSet(data.adSet)
            .setAdGroup(data.adGroup)
            .setCampaign(data.campaign)
            .build()
        SNTrack.onAttributionDone(builder)


        // Logs the store key and the reported data, after the SDK call.
        LogUtil.i(
            StringFogDecoder.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ),
            StringFogDecoder.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ) + key + StringFogDecoder.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ) + data
        )
    }

    override fun initialize(application: Application) {
        val initBuilder = InitBuilder.Builder()
            .setHost(ConfigSettings.HOST).setLogDebug(ConfigSettings.LOG_ENABLE).build()
        // The listener passed here is the only path in this class by which server AttrData reaches
        // updateData.
        SNTrack.init(
            application,
            initBuilder,
            AttributionDataProvider(application),
            object : ServerAttrListener {
                override fun onServerAttrSuccess(attJson: AttrData) {
                    // Each server result is handed to updateData in BaseDataStore.
                    updateData(attJson)
                }
            }
        )

        LogUtil.i(
            StringFogDecoder.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ),
            StringFogDecoder.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ) + key
        )
    }

    /**
     * Copies the abbreviated AttrData fields into named locals and normalizes the media source
     * before building the result.
     */
    override fun parse(data: AttrData): AttributionInfo {
        val mediaSourceName: String = data.ms
        val adSetName: String = data.ads
        val adGroupName: String = data.adg
        val campaignName: String = data.cam
        val ms = AttributionInfo.normalizeMediaSource(mediaSourceName)
        // 取第一个 AscribeService 模块的广告 ID
        for (module in ModuleRegistry.getModules()) {
            // The first AscribeService module found supplies adId; any later ones are ignored.
            if (module is AscribeService) {
                // The argument order matters: ad group comes before campaign and ad set, and the
                // sixth field is always left empty.
                return AttributionInfo(
                    module.adId,
                    ms,
                    adGroupName,
                    campaignName,
                    adSetName,
                    "",
                    StringFogDecoder.decrypt(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
            }
        }
        // If no AscribeService module is registered, parsing throws IllegalArgumentException
        // instead of returning partial data.
        throw IllegalArgumentException()
    }
}
