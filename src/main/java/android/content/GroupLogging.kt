package android.content

/** Logs a message that the caller builds in a StringBuilder. */
interface GroupLogging {
    fun d(tag: String, group: StringBuilder.() -> Unit)
    fun e(tag: String, group: StringBuilder.() -> Unit)
    fun i(tag: String, group: StringBuilder.() -> Unit)
    fun v(tag: String, group: StringBuilder.() -> Unit)
    fun w(tag: String, group: StringBuilder.() -> Unit)
}
