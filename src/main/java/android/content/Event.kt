/*
 * Models one tracked event record, holding an id, a priority, JSON payload text and a synced flag.
 * EventFactory.create builds these records.
 */
package android.content

import org.json.JSONObject

class Event {

    var eventId: String = ""

    var priority: Int = 0
    var payload: String? = null
    var synced: Boolean = false

    override fun toString(): String {
        return StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()) + eventId + StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()) + priority + StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()) + payload + StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()) + synced + ")"
    }

    companion object EventFactory {

        /**
         * Gives each event a fresh random UUID string with every case-sensitive match of a decoded
         * string removed. It stores the JSON in string form and leaves synced false.
         */
        fun create(@PriorityLevel priority: Int, json: JSONObject): Event {
            val event = Event()
            event.eventId =
                java.util.UUID.randomUUID().toString().replace(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), "", false)
            event.priority = priority
            event.payload = json.toString()

            return event
        }

    }

}
