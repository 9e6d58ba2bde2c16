/*
 * Holds string keys that are decoded from byte arrays once, then read by other code as plain
 * constants.
 */
package android.content

import android.content.StringFogDecoder as StringCipher
import com.android.content.core.common.constant.Attribute

/**
 * Every decoded value is computed when this object is first touched, so any failure in decoding
 * surfaces at that first access rather than at the later use site.
 */
object AttributeConstants {
    @JvmField
    val constantB = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantC = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantD = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantE = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantF = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantH = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantI = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantJ = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantK = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantL = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantM = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantN = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantO = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantP = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantQ = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantR = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantS = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantT = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantU = StringCipher.decode(byteArrayOf(), byteArrayOf())
    @JvmField
    val constantV = StringCipher.decode(byteArrayOf(), byteArrayOf())
    val activeBuy = Attribute.ACTIVE_BUY
}
