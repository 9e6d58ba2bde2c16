/*
 * Describes an ad placement: an id plus three fixed label strings, with one nested subclass per
 * format that builds its matching loader. The companion's create turns a type string into the
 * right subclass. Callers then call createAdvertise on the concrete type, because the base class
 * has no such method.
 */
package com.android.content.advertise

import android.app.StringDecoder as n2
import com.android.content.advertise.loader.BannerAdvertise
import com.android.content.advertise.loader.InterstitialAdvertise
import com.android.content.advertise.loader.NativeAdvertise
import com.android.content.advertise.loader.RewardAdvertise
import com.android.content.advertise.loader.SplashAdvertise

/**
 * Because the constructor is private, only the five nested classes can extend AdFormat, so the set
 * of formats is closed to other code.
 */
abstract class AdFormat private constructor(
    val id: String, val label: String, val labelCompat: String, val shortLabelCompat: String
) {
    class Splash(id: String) : AdFormat(
        id,
        n2.a(byteArrayOf(), byteArrayOf()),
        n2.a.decrypt(byteArrayOf(), byteArrayOf()),
        n2.a.decrypt(byteArrayOf(), byteArrayOf())
    ) {
        /**
         * Passes this format to the loader, so the loader sees the id and labels set here; every
         * call builds a new loader.
         */
        fun createAdvertise(): SplashAdvertise {
            return SplashAdvertise(this)
        }
    }

    class Interstitial(id: String) : AdFormat(
        id,
        n2.a(byteArrayOf(), byteArrayOf()),
        n2.a.decrypt(byteArrayOf(), byteArrayOf()),
        n2.a.decrypt(byteArrayOf(), byteArrayOf())
    ) {
        fun createAdvertise(): InterstitialAdvertise {
            return InterstitialAdvertise(this)
        }
    }

    class Banner(id: String) : AdFormat(
        id,
        n2.a(byteArrayOf(), byteArrayOf()),
        n2.a.decrypt(byteArrayOf(), byteArrayOf()),
        n2.a.decrypt(byteArrayOf(), byteArrayOf()),
    ) {
        fun createAdvertise(): BannerAdvertise {
            return BannerAdvertise(this)
        }
    }

    class Native(id: String) : AdFormat(
        id,
        n2.a(byteArrayOf(), byteArrayOf()),
        n2.a.decrypt(byteArrayOf(), byteArrayOf()),
        n2.a.decrypt(byteArrayOf(), byteArrayOf()),
    ) {
        fun createAdvertise(): NativeAdvertise {
            return NativeAdvertise(this)
        }
    }

    class Reward(id: String) : AdFormat(
        id,
        n2.a(byteArrayOf(), byteArrayOf()),
        n2.a.decrypt(byteArrayOf(), byteArrayOf()),
        n2.a.decrypt(byteArrayOf(), byteArrayOf())
    ) {
        fun createAdvertise(): RewardAdvertise {
            return RewardAdvertise(this)
        }
    }

    companion object {
        // Maps a format type name to its AdFormat, or null when the type is unknown
        fun create(id: String, type: String): AdFormat? {
            // Matching uses plain, case-sensitive string equality, tried top to bottom, so if two
            // of these strings were equal the earlier branch would win.
            return when (type) {
                n2.a(byteArrayOf(), byteArrayOf()) -> Banner(id)
                n2.a(byteArrayOf(), byteArrayOf()) -> Native(id)
                n2.a(byteArrayOf(), byteArrayOf()) -> Reward(id)
                n2.a(byteArrayOf(), byteArrayOf()) -> Splash(id)
                n2.a(byteArrayOf(), byteArrayOf()) -> Interstitial(id)
                else -> null
            }
        }
    }

}
