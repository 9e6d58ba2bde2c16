/*
 * Pairs a parsed HTTP response with the list of events that was sent. parseData reads nothing from
 * the body, so getItems returns the request events.
 */
package android.content

import com.android.content.core.common.Converter
import okhttp3.Response
import org.json.JSONObject

class ListResponseConverter : Converter() {

    private var items: List<Event>? = null

    override fun parseData(json: JSONObject) {

    }

    fun getItems(): List<Event>? {
        return items
    }

    companion object {
        @Throws(Exception::class)
        fun create(data: Response, requestData: List<Event>): ListResponseConverter {
            val converter = ListResponseConverter()
            // If parse throws, create propagates the exception and no converter is returned.
            converter.parse(data)
            converter.items = requestData
            return converter
        }
    }
}
