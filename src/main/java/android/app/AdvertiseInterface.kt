package android.app

import android.view.ViewGroup
import org.json.JSONObject

interface AdvertiseInterface {

    // Copies every entry of the object as a string value; null for a null or empty object.
    private fun toMap(obj: JSONObject?): Map<String, String>? {
        if (obj == null || obj.length() == 0) return null
        val map = mutableMapOf<String, String>()
        runCatching {
            val iter = obj.keys()
            while (iter.hasNext()) {
                val key = iter.next()
                map[key] = obj[key].toString()
            }
        }
        return map
    }

    fun acceptJson(json: JSONObject?): Boolean {
        return accept(toMap(json))
    }

    fun handleFlag(b: Boolean): Boolean

    fun attach(p: ViewGroup?, json: JSONObject?): Boolean {
        return attachWithParams(p, toMap(json))
    }

    fun release()

    fun accept(params: Map<String, Any>?): Boolean

    fun show(act: Activity, json: JSONObject?) {
        showWithParams(act, toMap(json))
    }

    fun attachWithParams(p: ViewGroup?, params: Map<String, Any>?): Boolean

    fun showWithParams(act: Activity, params: Map<String, Any>?)

    fun render(p: ViewGroup, json: JSONObject?) {
        renderWithParams(p, toMap(json))
    }

    fun renderWithParams(p: ViewGroup, params: Map<String, Any>?)

    fun report(json: JSONObject?) {
        reportParams(toMap(json))
    }

    fun reportParams(params: Map<String, Any>?)

    fun notifyParams(params: Map<String, Any>?)

    fun notifyJson(json: JSONObject?) {
        notifyParams(toMap(json))
    }

    fun reset()

}
