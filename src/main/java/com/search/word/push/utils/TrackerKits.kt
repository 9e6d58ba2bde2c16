/*
 * Sends a "512" analytics event through BasementManager. Up to two optional values go under
 * ext_key1 and ext_key2. Any exception is swallowed, so callers such as PushActivity's click
 * handlers are never interrupted by tracking.
 */
package com.search.word.push.utils

import com.android.content.BasementManager
import kotlin.jvm.JvmStatic

object TrackerKits {
    private const val EXT_KEY1 = "ext_key1"
    private const val EXT_KEY2 = "ext_key2"

    //埋点
    @JvmStatic
    fun track512(eventName: String, ebKey1: Any? = null, ebKey2: Any? = null) {
        try {
            val event = BasementManager.create512Event(eventName)
            val param = HashMap<String, Any>()
            // Null arguments are left out of the map.
            ebKey1?.let { param.put(EXT_KEY1, it) }
            ebKey2?.let { param.put(EXT_KEY2, it) }
            // For example, track512("s_push", "7") sends {ext_key1="7"}.
            event.put(param)
            event.commit()
            // The log line is written only after commit returns without throwing.
            LogKits.tracker("eventName:$eventName,ebKey1:$ebKey1,ebKey2:$ebKey2")
        }catch (e:Exception){}
    }
}
