/*
 * Lets callers build a log message inside a StringBuilder block and passes the result to the
 * wrapped Logger at the matching level.
 */
package android.content

class GroupLogger(private val logger: Logger) : GroupLogging {

    /**
     * The block always runs before the delegate is called. Its cost is paid even if the delegate
     * writes nothing, for example when AndroidLogger skips an empty builder.
     */
    override fun d(tag: String, group: StringBuilder.() -> Unit) {
        logger.d(
            tag,
            StringBuilder()
                .apply(group)
        )
    }

    override fun e(tag: String, group: StringBuilder.() -> Unit) {
        logger.e(
            tag,
            StringBuilder()
                .apply(group)
        )
    }

    override fun i(tag: String, group: StringBuilder.() -> Unit) {
        logger.i(
            tag,
            StringBuilder()
                .apply(group)
        )
    }

    override fun v(tag: String, group: StringBuilder.() -> Unit) {
        logger.v(
            tag,
            StringBuilder()
                .apply(group)
        )
    }

    override fun w(tag: String, group: StringBuilder.() -> Unit) {
        logger.w(
            tag,
            StringBuilder()
                .apply(group)
        )
    }

}
