/*
 * Runs two independent main-thread timers for a TimeoutListener: a reminder that calls onWarning
 * and an expiry that calls onExpired. expireTime holds the absolute time of the pending expiry,
 * with Long.MIN_VALUE meaning none is pending. scheduleReminder always replaces the pending
 * reminder. scheduleExpire keeps an existing expiry unless the new one would fire earlier.
 */
package android.content

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.android.content.log.LogUtil

/**
 * Helper class for timer callback
 */
internal class TimeoutTimer(private val listener: TimeoutListener) {

    internal interface TimeoutListener {
        fun onExpired()

        fun onWarning()
    }

    companion object {
        const val WHAT_EXPIRE = 0
        const val WHAT_REMIND = 1
    }

    private val handler: Handler = Handler(Looper.getMainLooper()) { message: Message ->
        when (message.what) {
            WHAT_EXPIRE -> {
                // The sentinel is reset before the callback, so a scheduleExpire call made from
                // onExpired starts a fresh timer.
                expireTime = Long.MIN_VALUE
                listener.onExpired()
            }

            WHAT_REMIND -> {
                listener.onWarning()
            }
        }
        true
    }

    private var expireTime: Long =
        java.lang.Long.MIN_VALUE

    fun scheduleReminder(delay: Long) {
        cancelReminder()
        // A zero or negative delay posts the reminder at once instead of delaying it.
        if (delay > 0) {
            handler.sendEmptyMessageDelayed(WHAT_REMIND, delay)
        } else {
            handler.sendEmptyMessage(WHAT_REMIND)
        }
    }

    fun cancelReminder() {
        if (handler.hasMessages(WHAT_REMIND)) {
            handler.removeMessages(WHAT_REMIND)
        }
    }

    fun scheduleExpire(delay: Long) {
        if (expireTime == java.lang.Long.MIN_VALUE) {
            expireTime = System.currentTimeMillis() + delay
            if (delay > 0) {
                handler.sendEmptyMessageDelayed(WHAT_EXPIRE, delay)
                LogUtil.v(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()) + delay / 1000 + StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            } else {
                handler.sendEmptyMessage(WHAT_EXPIRE)
                LogUtil.v(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            }
        } else {
            val newExpireTime = System.currentTimeMillis() + delay
            // Keeps the earlier deadline. With an expiry due at now+5000, a call with delay 10000
            // leaves it alone, while a call with delay 2000 replaces it.
            if (handler.hasMessages(WHAT_EXPIRE) && expireTime <= newExpireTime) {
                // expire timer already scheduled
                LogUtil.v(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            } else {
                LogUtil.v(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()) + delay / 1000 + StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()))
                // cancelExpire clears expireTime, so the new deadline must be assigned after it.
                cancelExpire()
                expireTime = newExpireTime
                if (delay > 0) {
                    handler.sendEmptyMessageDelayed(WHAT_EXPIRE, delay)
                } else {
                    handler.sendEmptyMessage(WHAT_EXPIRE)
                }
            }
        }
    }

    /**
     * Resets the sentinel so the next scheduleExpire takes the first branch.
     */
    fun cancelExpire() {
        expireTime = java.lang.Long.MIN_VALUE
        if (handler.hasMessages(WHAT_EXPIRE)) {
            handler.removeMessages(WHAT_EXPIRE)
        }
    }
}
