/*
 * Builds one tracking event as a flat JSON object through chained put calls, then on commit stamps
 * a time, stores the event and starts an upload at the chosen priority. Each put writes into the
 * same payload, so a repeated key keeps only its last value.
 */
package android.content

import android.content.StringFogDecoder as StringCipher
import com.android.content.log.LogUtil
import com.android.content.track.TrackEvent
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class TrackEventImpl(eventName: String) : TrackEvent {

    /**
     * The event name is written first, so later puts under the same key replace it.
     */
    private val payload: JSONObject = JSONObject().apply {
        put(StringCipher.decode(byteArrayOf(), byteArrayOf()), eventName)
    }

    /**
     * Events start at low priority unless setPriority is called before commit.
     */
    @PriorityLevel
    private var priority: Int = PriorityLevel.LEVEL_LOW

    /**
     * This changes the payload itself: it writes the current time in milliseconds and drops one
     * key if present. Calling it twice overwrites the first timestamp.
     */
    fun build(): Event {
        payload.put(StringCipher.decode(byteArrayOf(), byteArrayOf()), System.currentTimeMillis())
        if (payload.has(StringCipher.decode(byteArrayOf(), byteArrayOf()))) {
            payload.remove(StringCipher.decode(byteArrayOf(), byteArrayOf()))
        }
        return Event.create(priority, payload)
    }

    override fun commit() {
        // build runs inside the coroutine, so the payload is read when the coroutine runs, not
        // when commit returns. The event is stored before the upload is triggered so the upload
        // can include it.
        AppScope.launch {
            EventStore.instanceEntities(build())
            TrackUploadRetry.doTrackUpload(priority)
        }
    }

    override fun put(key: String, value: Int): TrackEvent {
        payload.put(key, value)
        return this
    }

    fun setPriority(@PriorityLevel priority: Int): TrackEvent {
        this.priority = priority
        return this
    }

    override fun put(key: String, value: Long): TrackEvent {
        payload.put(key, value)
        return this
    }

    override fun put(key: String, value: Double): TrackEvent {
        payload.put(key, value)
        return this
    }

    override fun put(key: String, value: Boolean): TrackEvent {
        payload.put(key, value)
        return this
    }

    override fun put(key: String, value: Float): TrackEvent {
        payload.put(key, value)
        return this
    }

    override fun put(key: String, value: String?): TrackEvent {
        // A null value is stored as an empty string, so the key is always present in the payload.
        if (value == null) {
            payload.put(key, "")
        } else {
            payload.put(key, value)
        }
        return this
    }

    override fun put(key: String, value: JSONObject?): TrackEvent {
        if (value == null) {
            payload.put(key, "")
        } else {
            // The object is kept as text, not nested: for example {"a":1} is stored as the string
            // {"a":1}.
            payload.put(key, value.toString())
        }
        return this
    }

    override fun put(json: JSONObject?): TrackEvent {
        // Copies only top-level keys and turns non-string values into text, so 3 becomes "3". If a
        // JSONException is thrown, keys copied before it stay in the payload.
        json?.let {
            try {
                val keys = it.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val obj = json.opt(key)
                    if (obj == null) {
                        payload.put(key, "")
                    } else if (obj is String) {
                        payload.put(key, obj)
                    } else {
                        payload.put(key, obj.toString())
                    }
                }
            } catch (e: JSONException) {
                LogUtil.e(StringCipher.decode(byteArrayOf(), byteArrayOf()), e)
            }
        }
        return this
    }

    override fun put(map: Map<String, Any>?): TrackEvent {
        if (map != null) {
            try {
                map.forEach { (t, u) ->
                    if (u is String) {
                        payload.put(t, u)
                    } else {
                        payload.put(t, u.toString())
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(StringCipher.decode(byteArrayOf(), byteArrayOf()), e)
            }
        }
        return this
    }
}
