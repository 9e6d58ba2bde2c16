package android.content

import android.app.Application
import com.android.content.core.attribute.AttributeEvent
import com.android.content.listener.AscribeChangeListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts the attribution service (through [AttributionInitializer]) and keeps what it reports. The launch
 * callback runs once, as soon as an attribution is known (kept from before, or arriving).
 */
object AscribeManager {
    private val holder = AttributionInfo.Holder()
    val store = AttributionInitializer(holder)
    private var launchCallback: (() -> Unit)? = null
    private val launched = AtomicBoolean(false)

    fun setLaunchCallback(callback: () -> Unit) {
        launchCallback = callback
    }

    fun start(application: Application) {
        store.addChangeListener(AscribeChangeListener {
            store.reportAttribution(store.info)
            launch()
        })
        store.initialize(application)
        if (store.hasData) launch()
    }

    private fun launch() {
        if (launched.compareAndSet(false, true)) launchCallback?.invoke()
    }

    /** The attribution as it was received (or as kept), for the events' attribution field. */
    fun currentAttribution(): String? = store.rawString ?: store.json?.toString()

    fun createEvent(name: String): AttributeEvent = AppsFlyerEvent(name)

    fun createAttributeEvent(name: String): AttributeEvent = AppsFlyerEvent(name)

    /** The id that the attribution service knows this device by. */
    fun getAttributionId(): String = DeviceIdManager.getDeviceId(AppContext.application) ?: ""
}

/** The attribution module: the advertising id, and the fields of the attribution that [AscribeManager] keeps. */
class AscribeProvider : AscribeService {
    private val info get() = AscribeManager.store.info

    override fun getAdId(): String = DeviceIdManager.getAdId(AppContext.application) ?: ""

    override fun getAdGroup() = info?.adGroup ?: ""

    override fun getAdSet() = info?.adSet ?: ""

    override fun getCampaign() = info?.campaign ?: ""

    override fun getClickLabel() = info?.clickLabel ?: ""

    override fun getMediaSource() = info?.mediaSource ?: ""

    override fun isAscribeSuccess() = AscribeManager.store.hasData

    override fun refreshAscribe() {
        AscribeManager.store.reportAttribution(AscribeManager.store.info)
    }

    override fun addAscribeChangeListener(listener: AscribeChangeListener) =
        AscribeManager.store.addChangeListener(listener)

    override fun removeAscribeChangeListener(listener: AscribeChangeListener) =
        AscribeManager.store.removeChangeListener(listener)
}
