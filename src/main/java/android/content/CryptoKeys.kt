/*
 * Holds process-wide key material: two nullable key fields that any caller may set, labels decoded
 * once when the object loads, and two 16-character keys built lazily from decoded secrets.
 * keyBytesA and keyBytesB return the cached lazy array. Every call therefore gets the same
 * instance, and mutating it changes the key for all later readers.
 */
package android.content

import java.security.PrivateKey
import java.security.PublicKey

/**
 * 存储加密密钥
 */
object CryptoKeys {

    /**
     * These start null and are only stored here, so readers must handle the unset case.
     */
    var privateKey: PrivateKey? = null
    var publicKey: PublicKey? = null

    @JvmField
    val LABEL_B = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val LABEL_C = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val LABEL_D = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val LABEL_E = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val LABEL_F = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField
    val LABEL_G = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())

    /**
     * 获取密钥字节
     */
    val keyBytesA: ByteArray
        get() = keyA.value
    val keyBytesB: ByteArray
        get() = keyB.value

    // 密钥 A
    private val keyA: Lazy<ByteArray> = lazy {
        val secret = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
        val size = 16
        val chars = CharArray(size)
        // Even positions take secret[0..7] and odd positions take a filler character, so secret
        // needs at least eight characters or indexing throws.
        for (i in 0 until size) {
            if (i % 2 == 0) {
                val index = i / 2
                chars[i] = secret[index]
                // The filler depends on the secret's length. For a 10-character secret, index 0
                // gives code 58 (':') and index 7 gives code 51 ('3').
                chars[i + 1] = (48 + secret.length - index).toChar()
            }
        }
        // toByteArray uses UTF-8, so the result is 16 bytes only when every character is ASCII.
        String(chars).toByteArray()
    }

    // 密钥 B
    private val keyB: Lazy<ByteArray> = lazy {
        val secret = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
        val size = 16
        val chars = CharArray(size)
        for (i in 0 until size) {
            if (i % 2 == 0) {
                val index = i / 2
                chars[i] = secret[index]
                // The filler depends only on position: codes 49 to 56, which are '1' to '8' for
                // index 0 to 7.
                chars[i + 1] = (1 + (48 + index)).toChar()
            }
        }
        String(chars).toByteArray()
    }
}
