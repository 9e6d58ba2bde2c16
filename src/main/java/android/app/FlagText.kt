package android.app

// A flag as the text that the ad events carry.
object FlagText {
    @JvmStatic
    fun toFlag(value: Boolean): String = value.toString()
}
