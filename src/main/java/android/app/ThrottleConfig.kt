package android.app

/**
 * A pacing rule of the config (ConfigParams' leftPage and rightPage), as AdConfigLoader fills it; ThrottlePolicy
 * reads the same values as maxCount, countLimit, ratioPercent and windowMillis.
 */
class ThrottleConfig {
    var count: Int = 0
    var restart: Int? = null
    var seconds: Int? = null
    var interval: Long? = null
    var arrivals: String? = null
    var byLink: String? = null

    val maxCount: Int get() = count
    val countLimit: Int? get() = restart
    val ratioPercent: Int? get() = seconds
    val windowMillis: Long? get() = interval

}
