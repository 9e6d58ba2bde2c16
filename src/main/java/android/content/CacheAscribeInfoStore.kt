/*
 * Persists one JSON object as a string under a single cache key through a CacheEncryptWrapper,
 * which is created only on first use.
 */
package android.content

import com.android.content.core.common.CacheEncryptWrapper
import com.android.content.core.common.constant.Attribute
import org.json.JSONObject

internal class CacheAscribeInfoStore : AscribeInfoStore {
    private val wrapperLazy = lazy { CacheEncryptWrapper() }
    private val wrapper: CacheEncryptWrapper
        get() = wrapperLazy.value

    override fun getInfo(): JSONObject? {
        val jsonString = wrapper.getString(ASCRIBE_INFO_KEY, "")
        if (jsonString.isEmpty()) {
            return null
        }
        // A stored string that is not valid JSON yields null instead of an exception.
        return runCatching { JSONObject(jsonString) }.getOrNull()
    }

    /**
     * Passing null deletes the key, so a later getInfo returns null.
     */
    override fun setInfo(info: JSONObject?) {
        if (info != null) {
            wrapper.put(ASCRIBE_INFO_KEY, info.toString())
        } else {
            wrapper.remove(ASCRIBE_INFO_KEY)
        }
    }

    private companion object {
        val ASCRIBE_INFO_KEY = Attribute.ASCRIBE_INFO
    }
}
