package android.content

/** A log sink at the five Android levels. */
interface Logger {
    fun d(tag: String, msg: CharSequence?)
    fun e(tag: String, msg: CharSequence?)
    fun i(tag: String, msg: CharSequence?)
    fun v(tag: String, msg: CharSequence?)
    fun w(tag: String, msg: CharSequence?)
    fun e(tag: String, throwable: Throwable?)
    fun e(tag: String, msg: CharSequence?, throwable: Throwable?)
}
