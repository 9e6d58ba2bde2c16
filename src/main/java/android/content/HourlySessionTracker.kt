/*
 * Logs a secondary event carrying 112 when an activity resumes, at most once per hour.
 */
package android.content

import android.app.Activity
import android.text.format.DateUtils

class HourlySessionTracker : ActivityLifecycleAdapter() {

    private var lastResumeTime: Long = 0

    override fun onActivityResumed(activity: Activity) {
        val now = System.currentTimeMillis()
        // The stored time only moves when an event fires, so frequent resumes don't push the
        // window back. A resume at 0:00 logs, one at 0:50 doesn't, and one at 1:00:01 does.
        if (lastResumeTime == 0L || now - lastResumeTime > (DateUtils.HOUR_IN_MILLIS)) {
            lastResumeTime = now
            EventTracker
                .createSecondaryEvent(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()))
                .put(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), 112)
                .commit()
        }
    }
}
