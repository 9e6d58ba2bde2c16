package android.app

object DoubleUtil {
    // A price as the networks give it (a number, a text or nothing) as a Double; 0.0 where there is none.
    @JvmStatic
    fun toDouble(value: Any?): Double = when (value) {
        is Number -> value.toDouble()
        is String -> value.toDoubleOrNull() ?: 0.0
        else -> 0.0
    }
}
