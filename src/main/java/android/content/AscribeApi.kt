package android.content

import android.app.Application
import com.android.content.core.attribute.AttributeEvent
import com.android.content.listener.AscribeChangeListener
import org.json.JSONObject

/** An attribution source: it starts, receives attribution data of type [T] and keeps what it parsed. */
interface AscribeApi<T> {
    val info: AttributionInfo?
    val hasData: Boolean
    var json: JSONObject?
    val rawString: String?
    val description: String

    fun initialize(application: Application)
    fun updateData(data: T?)
    fun createEvent(event: String): AttributeEvent
    fun addChangeListener(listener: AscribeChangeListener)
    fun removeChangeListener(listener: AscribeChangeListener)
}
