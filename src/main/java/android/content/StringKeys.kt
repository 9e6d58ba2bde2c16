package android.content

import android.content.StringFogDecoder as StringDecoder

object StringKeys {
    @JvmField
    val keyOne = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())

    @JvmField
    val keyTwo = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())

    @JvmField
    val keyThree = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())

    @JvmField
     val keyFour = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())

    @JvmField
     val keyFive = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())

    @JvmField
     val keySix = StringDecoder.decrypt(byteArrayOf(), byteArrayOf())
 }
