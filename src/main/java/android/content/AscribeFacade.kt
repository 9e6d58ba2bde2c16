/*
 * Exposes the SDK interface by forwarding every call to one AppsFlyerTracker, built from the given
 * holder at construction. The facade keeps no state of its own, so all configuration, attributes
 * and listeners live in that tracker.
 */
package android.content

import android.app.Application
import com.android.content.core.attribute.AttributeEvent
import com.android.content.listener.AscribeChangeListener

class AscribeFacade(
    data: AttributionInfo.Holder,
) : AscribeSdkApi {
    private val core = AppsFlyerTracker(data)

    override fun init(application: Application) {
        core.initialize(application)
    }

    override fun isEnabled(): Boolean {
        // Comparing with true turns any non-true answer from the tracker into false.
        return core.isEnabled() == true
    }

    override fun getConfig(): AttributionInfo? {
        return core.getConfig()
    }

    override fun putAttributes(data: Map<String?, Any?>?) {
        core.putAttributes(data)
    }

    override fun getAttributeEvent(event: String): AttributeEvent? {
        return core.createEvent(event)
    }

    override fun getAscribeId(): String? {
        return core.getAscribeId()
    }

    /**
     * The unique key is the tracker's attribution uid.
     */
    override fun getUniqueKey(): String {
        return core.getAttributionUid()
    }

    override fun addChangeListener(listener: AscribeChangeListener) {
        core.addChangeListener(listener)
    }

    override fun removeChangeListener(listener: AscribeChangeListener) {
        core.removeChangeListener(listener)
    }
}
