/*
 * An exception that carries an integer code, 10001 unless given, alongside an optional message and
 * cause.
 */
package android.content

class ApiException(
    val code: Int = 10001,
    msg: String? = null,
    cause: Throwable? = null
) : Exception(msg, cause) {

    /**
     * Falls back to the cause's message when no message was passed in.
     */
    override val message: String?
        get() = super.message ?: cause?.message

    override fun toString(): String =
        i1.a(byteArrayOf(), byteArrayOf()) + code + i1.a(byteArrayOf(), byteArrayOf()) + message + ")"
}
