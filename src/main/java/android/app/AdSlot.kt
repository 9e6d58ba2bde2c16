package android.app

import com.android.content.advertise.AdFormat

/**
 * Base of the loaders that load a format's ads out of a collection: [config] accepts or refuses each ad,
 * [listener] hears of the loaded ads, and [ready] is true while a load runs (the loaders call it
 * loading, isLoading, enabled and isEnabled).
 */
abstract class AdSlot {
    @JvmField
    var listener: AdListener2? = null

    @JvmField
    var config: AdBinder? = null

    @JvmField
    var timestamp: String = ""

    @JvmField
    var ready = false

    val unitId: String get() = timestamp

    var loading: Boolean
        get() = ready
        set(value) { ready = value }

    @set:JvmName("setIsLoading")
    var isLoading: Boolean
        get() = ready
        set(value) { ready = value }

    var enabled: Boolean
        get() = ready
        set(value) { ready = value }

    @set:JvmName("setIsEnabled")
    var isEnabled: Boolean
        get() = ready
        set(value) { ready = value }

    abstract fun performLoad(format: AdFormat, sources: MutableCollection<BaseAd>)

    abstract fun release()

    fun stop() {
        ready = false
        release()
    }
}
