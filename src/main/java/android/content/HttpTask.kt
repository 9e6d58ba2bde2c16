package android.content

import java.io.IOException

/** A network call that can be run once and cancelled. */
interface HttpTask<T> {
    fun cancel()

    @Throws(IOException::class)
    fun execute(): T
}
