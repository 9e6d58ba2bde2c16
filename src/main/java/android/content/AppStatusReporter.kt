/*
 * Reports app background and foreground transitions as events built through EventTracker, each
 * tagged with 511. Foreground events also record the resumed activity's runtime class name.
 */
package android.content

import android.content.EventTracker.createEvent
import android.app.Activity
import com.android.content.listener.AppStatusChangeListener

internal class AppStatusReporter : AppStatusChangeListener {

    override fun onBackground(activity: Activity) {
        createEvent(i1.a(byteArrayOf(), byteArrayOf()))
            .put(i1.a(byteArrayOf(), byteArrayOf()), 511).commit()
    }

    /**
     * The name comes from the runtime class, so each Activity subclass is reported under its own
     * name.
     */
    override fun onForeground(activity: Activity) {
        createEvent(i1.a(byteArrayOf(), byteArrayOf()))
            .put(i1.a(byteArrayOf(), byteArrayOf()), 511)
            .put(i1.a(byteArrayOf(), byteArrayOf()), activity::class.java.name)
            .commit()
    }
}
