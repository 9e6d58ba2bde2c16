/*
 * Wraps analytics events so that a fixed set of keys cannot be set on them, while every other
 * value is passed on to the underlying TrackEvent. The create methods build a base event through
 * EventTracker, stamp a numeric code on it, and wrap it in FilteredTrackEvent. Callers then chain
 * put calls on the wrapper and finish with commit. Each wrapper holds one flag that, once a marker
 * key is put, turns the key check off for the rest of that event's life. Attribute events are
 * handed to AscribeManager and are not wrapped.
 */
package android.content

import android.content.StringFogDecoder as StringDecoder
import com.android.content.core.attribute.AttributeEvent
import com.android.content.log.LogUtil
import com.android.content.service.TrackService
import com.android.content.track.TrackEvent
import org.json.JSONException
import org.json.JSONObject

class TrackServiceImpl : TrackService {
    /**
     * Decorator over a base TrackEvent: typed puts are checked by key and refused ones are logged,
     * while bulk puts and commit go straight to base.
     */
    class FilteredTrackEvent(private val base: TrackEvent) : TrackService.TrackEvent {
        /**
         * Per-instance and never reset, so it only affects the event it belongs to; once true,
         * keys that were refused earlier are accepted if they are put again.
         */
        private var unrestricted = false

        // Returns true for keys that must not be set; once the marker key has been seen, no key is restricted.
        private fun isRestricted(key: String): Boolean {
            // The flag is set before the restricted check, so the marker key itself is always
            // allowed and so is every later call on this event. For example, put(marker, 1)
            // followed by a put with AttributionKeys.adSet stores both values.
            if (key == StringDecoder.decrypt(byteArrayOf(), byteArrayOf())) unrestricted = true
            if (unrestricted) return false

            // Branch conditions are tried in order, so each call decodes key strings until one
            // matches; a key found in either list is refused.
            return when (key) {
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> true
                // The second group adds keys from AttributionKeys, so attribution fields such as
                // ascribeId cannot be set through this wrapper while the flag is false.
                AttributionKeys.adSet,
                AttributionKeys.adGroup,
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                AttributionKeys.ascribeId,
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) -> true
                else -> false
            }
        }

        /**
         * Every typed put follows the same pattern: a refused key is logged and dropped, and any
         * other key goes to base.put with the value unchanged.
         */
        override fun put(key: String, value: Int): TrackEvent {
            if (isRestricted(key)) {
                // The warning message includes the key, appended by DecodedAppender, so a dropped
                // value leaves a log entry instead of an exception.
                LogUtil.w(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), DecodedAppender.append(byteArrayOf(), byteArrayOf(), DecodedAppender.append(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key).append(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).toString())
            } else base.put(key, value)
            // Returns the wrapper rather than the result of base.put, so chained puts keep going
            // through the filter.
            return this
        }
        override fun put(key: String, value: Long): TrackEvent {
            if (isRestricted(key)) {
                LogUtil.w(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), DecodedAppender.append(byteArrayOf(), byteArrayOf(), DecodedAppender.append(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key).append(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).toString())
            } else base.put(key, value)
            return this
        }
        override fun put(key: String, value: Double): TrackEvent {
            if (isRestricted(key)) {
                LogUtil.w(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), DecodedAppender.append(byteArrayOf(), byteArrayOf(), DecodedAppender.append(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key).append(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).toString())
            } else base.put(key, value)
            return this
        }
        override fun put(key: String, value: Boolean): TrackEvent {
            if (isRestricted(key)) {
                LogUtil.w(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), DecodedAppender.append(byteArrayOf(), byteArrayOf(), DecodedAppender.append(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key).append(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).toString())
            } else base.put(key, value)
            return this
        }
        /**
         * Unlike the other typed puts, this one declares JSONException, which Java callers must
         * then handle.
         */
        @Throws(JSONException::class)
        override fun put(key: String, value: Float): TrackEvent {
            if (isRestricted(key)) {
                LogUtil.w(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), DecodedAppender.append(byteArrayOf(), byteArrayOf(), DecodedAppender.append(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key).append(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).toString())
            } else base.put(key, value)
            return this
        }
        override fun put(key: String, value: String?): TrackEvent {
            if (isRestricted(key)) {
                LogUtil.w(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), DecodedAppender.append(byteArrayOf(), byteArrayOf(), DecodedAppender.append(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key).append(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).toString())
            } else base.put(key, value)
            return this
        }
        override fun put(key: String, value: JSONObject): TrackEvent {
            if (isRestricted(key)) {
                LogUtil.w(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), DecodedAppender.append(byteArrayOf(), byteArrayOf(), DecodedAppender.append(byteArrayOf(), byteArrayOf(), StringBuilder(), key), key).append(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).toString())
            } else base.put(key, value)
            return this
        }
        /**
         * Bulk puts are passed through without isRestricted, so neither the key check nor the flag
         * update applies to their entries.
         */
        override fun put(json: JSONObject): TrackEvent { base.put(json); return this }
        override fun put(map: Map<String, Any>): TrackEvent { base.put(map); return this }
        /**
         * Commit only delegates; the wrapper keeps no values of its own.
         */
        override fun commit() { base.commit() }
    }

    /**
     * The code, here 511, is put on the base event before wrapping, so it skips the key check;
     * create216Event("x") gives a base event from createEvent with 216 under that key.
     */
    override fun create511Event(eventName: String): TrackService.TrackEvent = FilteredTrackEvent(EventTracker.createEvent(eventName).put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), 511))
    override fun create512Event(eventName: String): TrackService.TrackEvent = FilteredTrackEvent(EventTracker.createEvent(eventName).put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), 512))
    override fun create513Event(eventName: String): TrackService.TrackEvent = FilteredTrackEvent(EventTracker.createEvent(eventName).put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), 513))
    /**
     * The 112 and 113 events start from createSecondaryEvent; the others start from createEvent.
     */
    override fun create112Event(eventName: String): TrackService.TrackEvent = FilteredTrackEvent(EventTracker.createSecondaryEvent(eventName).put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), 112))
    override fun create113Event(eventName: String): TrackService.TrackEvent = FilteredTrackEvent(EventTracker.createSecondaryEvent(eventName).put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), 113))
    override fun create216Event(eventName: String): TrackService.TrackEvent = FilteredTrackEvent(EventTracker.createEvent(eventName).put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), 216))
    override fun create217Event(eventName: String): TrackService.TrackEvent = FilteredTrackEvent(EventTracker.createEvent(eventName).put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), 217))
    override fun create218Event(eventName: String): TrackService.TrackEvent = FilteredTrackEvent(EventTracker.createEvent(eventName).put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), 218))
    override fun create219Event(eventName: String): TrackService.TrackEvent = FilteredTrackEvent(EventTracker.createEvent(eventName).put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), 219))
    /**
     * Returned as is from AscribeManager, without FilteredTrackEvent, so no key filtering applies.
     */
    override fun createAttributeEvent(eventName: String): AttributeEvent = AscribeManager.createAttributeEvent(eventName)
}
