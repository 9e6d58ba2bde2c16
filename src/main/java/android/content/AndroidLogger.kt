/*
 * Writes log messages to Android's Log at the priority each override picks, with a bracketed tag
 * that includes the current thread name. Every public method funnels into printChunked.
 * printChunked drops null or empty messages and splits text longer than 3000 characters into
 * indexed pieces, so each Log.println call stays within that size.
 */
package android.content

import android.util.Log

class AndroidLogger : Logger {

    private fun printChunked(priority: Int, tag: String, msg: CharSequence?) {
        // A null or empty message produces no log line at all. This also covers e(tag, throwable)
        // when the throwable is null.
        if (msg == null || msg.isEmpty()) return
        val threadIdentifier = Thread.currentThread().name
        val tagContent = StringBuilder()
        if (tag.contains('_')) {
            for (part in tag.split(*charArrayOf())) {
                tagContent.append('[').append(part).append(']')
            }
            tagContent.append("[" + threadIdentifier + "]")
        } else {
            tagContent.append("[" + tag + StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()) + threadIdentifier + "]")
        }
        val formattedTag = tagContent.toString()
        val maxLength = 3000
        val length = msg.length
        if (length <= maxLength) {
            Log.println(priority, StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), formattedTag + " " + msg)
        } else {
            // Ceiling division: for 7000 characters, (6999 / 3000) + 1 = 3 chunks, covering
            // 0-3000, 3000-6000 and 6000-7000.
            val chunkCount = (length - 1) / maxLength + 1
            for (i in 0 until chunkCount) {
                val start = i * maxLength
                var end = start + maxLength
                // Only the last chunk can run past the end, so it is clamped to the message
                // length.
                if (end > length) {
                    end = length
                }
                val chunk = msg.subSequence(start, end)
                Log.println(priority, StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), formattedTag + "[" + i + StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()) + chunk.toString())
            }
        }
    }

    override fun d(tag: String, msg: CharSequence?) {
        printChunked(Log.DEBUG, tag, msg)
    }

    override fun e(tag: String, msg: CharSequence?) {
        printChunked(Log.ERROR, tag, msg)
    }

    override fun i(tag: String, msg: CharSequence?) {
        printChunked(Log.INFO, tag, msg)
    }

    override fun v(tag: String, msg: CharSequence?) {
        printChunked(Log.VERBOSE, tag, msg)
    }

    override fun w(tag: String, msg: CharSequence?) {
        printChunked(Log.WARN, tag, msg)
    }

    /**
     * Logs the throwable's message, falling back to its localized message. Unlike the
     * three-argument overload, this one prints no stack trace.
     */
    override fun e(tag: String, throwable: Throwable?) {
        printChunked(
            Log.ERROR,
            tag,
            throwable?.run { message ?: localizedMessage }
        )
    }

    override fun e(tag: String, msg: CharSequence?, throwable: Throwable?) {
        printChunked(
            Log.ERROR,
            tag,
            StringBuilder()
                .append(msg)
                .append(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()))
                .append(
                    throwable?.run { message ?: localizedMessage }
                )
                .toString()
        )
        // The stack trace goes through printStackTrace, separately from the chunked Log output
        // above.
        throwable?.printStackTrace()
    }
}
