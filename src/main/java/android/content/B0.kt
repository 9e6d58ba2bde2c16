package android.content

/** The AES key (b) and IV (a) of [CryptoKeys], under the names that Attribute calls. */
object B0 {
    @JvmStatic
    fun a(): ByteArray = CryptoKeys.keyBytesA

    @JvmStatic
    fun b(): ByteArray = CryptoKeys.keyBytesB
}
