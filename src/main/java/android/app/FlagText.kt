package android.app

// A flag as the text that the ad events carry.
object FlagText {
    @JvmStatic
    fun toFlag(value: Boolean): String = value.toString()

    @JvmStatic
    fun fromBoolean(value: Boolean): String = toFlag(value)

    @JvmStatic
    fun toText(value: Boolean): String = toFlag(value)

    @JvmStatic
    fun a(value: Boolean): String = toFlag(value)
}
