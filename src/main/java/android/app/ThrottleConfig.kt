package android.app

/**
 * A pacing rule of the config (ConfigParams' leftPage and rightPage), as AdConfigLoader fills it and ThrottlePolicy
 * reads it.
 */
class ThrottleConfig {
    var maxCount: Int = 0
    var countLimit: Int? = null
    var ratioPercent: Int? = null
    var windowMillis: Long? = null
    var arrivals: String? = null
    var byLink: String? = null
}
