/*
 * Defines an exception that carries a tag and an optional mutable detail; its string form joins
 * decoded text, the tag, and either the message or the cause's message.
 */
package android.app

import android.app.StringDecoder as StringBase64Decoder

class DecodeException(
    val tag: String = StringBase64Decoder.decodeString(byteArrayOf(), byteArrayOf()),
    message: String? = null,
    cause: Throwable? = null,
) : Exception(message, cause) {
    /**
     * Can be set after construction and is left out of toString.
     */
    var detail: String? = null
    override fun toString(): String {
        // Uses the cause's message when message is null; if both are null, the text "null" goes
        // before the closing parenthesis.
        return (StringBase64Decoder.decodeString(byteArrayOf(), byteArrayOf()) + tag
                + StringBase64Decoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())
                + (message ?: cause?.message) + ')')
    }
}
