package android.content

import android.content.StringFogDecoder as StringDecoder

object Constants {
    @JvmField
    val keyOne = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())

    const val version = 1

    @JvmField
    val keyTwo = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())

    @JvmField
    val keyThree = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
}
