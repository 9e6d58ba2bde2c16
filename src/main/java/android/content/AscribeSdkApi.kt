package android.content

import android.app.Application
import com.android.content.core.attribute.AttributeEvent
import com.android.content.listener.AscribeChangeListener

/** An attribution SDK as [AscribeFacade] offers it (the generic [AscribeApi] is that of [BaseDataStore]). */
interface AscribeSdkApi {
    fun init(application: Application)
    fun isEnabled(): Boolean
    fun getConfig(): AttributionInfo?
    fun putAttributes(data: Map<String?, Any?>?)
    fun getAttributeEvent(event: String): AttributeEvent?
    fun getAscribeId(): String?
    fun getUniqueKey(): String
    fun addChangeListener(listener: AscribeChangeListener)
    fun removeChangeListener(listener: AscribeChangeListener)
}
