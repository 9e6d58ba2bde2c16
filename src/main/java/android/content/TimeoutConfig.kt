/*
 * A runtime-retained annotation whose companion holds default delay and timeout values in
 * milliseconds.
 */
package android.content

@Retention(AnnotationRetention.RUNTIME)
annotation class TimeoutConfig {

    companion object {
        const val defaultDelayMs = 0L
        const val defaultTimeoutMs = 30_000L
    }
}
