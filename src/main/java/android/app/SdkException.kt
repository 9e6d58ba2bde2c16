/*
 * An exception that carries a numeric code and a message, with a factory that maps known codes to
 * messages.
 */
package android.app

import android.app.StringDecoder as n2

class SdkException(
    @JvmField val code: Int,
    @JvmField val errorMessage: String,
) : Exception(errorMessage) {

    companion object {
        /**
         * Each of codes 809, 811, 812, 813 and 815 keeps its code and gets its message from n2.a.
         * Any other code becomes -1 with an empty message, so the input code is not kept.
         */
        fun fromCode(code: Int): SdkException {
            return when (code) {
                809 ->
                    SdkException(code, n2.a(byteArrayOf(), byteArrayOf()))
                811 ->
                    SdkException(code, n2.a(byteArrayOf(), byteArrayOf()))
                812 ->
                    SdkException(code, n2.a(byteArrayOf(), byteArrayOf()))
                813 ->
                    SdkException(code, n2.a(byteArrayOf(), byteArrayOf()))
                815 ->
                    SdkException(code, n2.a(byteArrayOf(), byteArrayOf()))
                else ->
                    SdkException(-1, "")
            }
        }
    }
}
