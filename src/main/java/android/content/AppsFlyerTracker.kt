/*
 * Connects AppsFlyer to BaseDataStore. initialize registers a conversion listener that passes each
 * conversion map to updateData, then starts the SDK. parse turns such a map into AttributionInfo
 * by way of JSONObject. The other methods read the parsed info or call AppsFlyerLib directly.
 */
package android.content

import android.app.Application
import com.android.content.core.attribute.AttributeEvent
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import org.json.JSONObject

/** The AppsFlyer attribution source behind [AscribeFacade]: the conversion data that AppsFlyer reports is kept as [AttributionInfo]. */
class AppsFlyerTracker(data: AttributionInfo.Holder) : BaseDataStore<Map<String, Any?>>(data) {
    /**
     * Nullable so that null means not started; this class only ever sets it to true.
     */
    private var started: Boolean? = null

    override val key: String get() = AttributionInfo.appsFlyerLabel

    override val description: String get() = AttributionInfo.appsFlyerLabel

    override fun initialize(application: Application) {
        AppsFlyerLib.getInstance().registerConversionListener(application, AppsFlyerConversionListener { updateData(it) })
        AppsFlyerLib.getInstance().start(application)
        started = true
    }

    /** Null until [initialize] has started AppsFlyer. */
    fun isEnabled(): Boolean? = started

    fun getConfig(): AttributionInfo? = info

    fun putAttributes(data: Map<String?, Any?>?) {
        AppsFlyerLib.getInstance().setAdditionalData(data)
    }

    override fun createEvent(event: String): AttributeEvent = AppsFlyerEvent(event)

    fun getAscribeId(): String? = info?.id

    fun getAttributionUid(): String = AppsFlyerLib.getInstance().getAppsFlyerUID(AppContext.application)

    /**
     * JSONObject(Map) builds JSON from the map's entries, which fromJson turns into
     * AttributionInfo.
     */
    override fun parse(data: Map<String, Any?>): AttributionInfo = JSONObject(data).fromJson()
}
