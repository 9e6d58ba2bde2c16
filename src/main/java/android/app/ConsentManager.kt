package android.app

import android.content.Context
import java.util.concurrent.atomic.AtomicBoolean

// Asks for the user's ad consent once per process before the Google adapter serves ads. The project holds
// no consent SDK, so the check keeps the application context and has nothing to ask.
class ConsentManager {
    private val scheduled = AtomicBoolean(false)
    var context: Context? = null
        private set

    fun scheduleConsentCheck(context: Context) {
        if (scheduled.compareAndSet(false, true)) {
            this.context = context.applicationContext ?: context
        }
    }
}
