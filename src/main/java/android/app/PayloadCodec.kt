package android.app

import com.android.content.utils.decrypt.Base64

/** The ad config's payload travels Base64-encoded, as the request body does (AdConfigLoader.sendRequest). */
object PayloadCodec {
    fun decode(payload: String): String? = Base64.decode(payload)?.toString(Charsets.UTF_8)
}
