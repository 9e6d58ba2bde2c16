package android.app

import android.os.Bundle
import com.android.content.service.TrackService
import org.json.JSONObject

class TrackEventWrapper(val event: TrackService.TrackEvent) : Editor {
    // The fields that every event of a kind carries (EventFactory fills them); they go into the event on commit.
    @JvmField val params = LinkedHashMap<String, Any?>()

    override fun put(
        bundle: Bundle?,
    ): Editor {

        bundle?.keySet()?.forEach {
            when (val o = bundle[it]) {
                is String -> event.put(it, o)
                is Long -> event.put(it, o)
                is Int -> event.put(it, o)
                is Double -> event.put(it, o)
                is Boolean -> event.put(it, o)
                is JSONObject -> event.put(it, o)
                else -> {
                    event.put(it, o.toString())
                }
            }
        }

        return this
    }

    override fun putDouble(
        key: String,
        value: Double?,
    ): Editor {

        event.put(key, value ?: 0.0)

        return this
    }

    override fun commit() {

        event.put(params.filterValues { it != null })
        event.commit()
    }

    override fun put(key: String, value: Int): Editor {

        event.put(key, value)

        return this
    }

    override fun put(key: String, value: Long): Editor {

        event.put(key, value)

        return this
    }

    // The ad events give null where a value is missing: the tracking event takes a null text, and a null JSON adds no fields.
    override fun put(key: String, value: String?): Editor {

        event.put(key, value)

        return this
    }

    override fun put(key: String, value: Boolean): Editor {

        event.put(key, value)

        return this
    }

    override fun put(json: JSONObject?): Editor {

        if (json != null) event.put(json)

        return this
    }
}
