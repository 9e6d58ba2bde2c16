/*
 * Holds a fixed set of attribution key strings and aliases for attribution field constants. Each
 * numbered key is produced by StringFogDecoder.decrypt when the object is first initialized, so
 * every later read returns the same String without decoding again. The six named properties copy
 * their values from Attribute, so callers can reach CHANNEL, MEDIA_SOURCE, CAMPAIGN, AD_SET,
 * ADGROUP and USR_ABS through this object as well.
 */
package android.content

import com.android.content.core.common.constant.Attribute

/**
 * As a Kotlin object, this is initialized once by the JVM on first access, and all the decrypt
 * calls run together in that step. If any one of them throws, the whole initialization fails.
 */
object AttributionKeys2 {
    @JvmField val attributionKey04 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey21 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey23 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey02 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey15 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey08 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey09 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey16 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey10 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey31 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey05 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey06 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey22 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey29 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey13 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey18 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey33 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey26 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey19 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey17 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey07 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey03 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey20 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey12 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey11 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey27 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey28 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey14 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey01 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey32 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey25 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey30 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())
    @JvmField val attributionKey24 = StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())

    val channel = Attribute.CHANNEL

    val mediaSource = Attribute.MEDIA_SOURCE

    val campaign = Attribute.CAMPAIGN

    val adSet = Attribute.AD_SET

    val adGroup = Attribute.ADGROUP

    val usrAbs = Attribute.USR_ABS
}
