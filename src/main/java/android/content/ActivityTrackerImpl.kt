/*
 * Forwards app-status listeners and the activity queries to UtilsActivityLifecycleImpl, which
 * holds the listener set and the activity list; this class keeps no state of its own.
 */
package android.content

import android.app.Activity
import com.android.content.listener.AppStatusChangeListener
import com.android.content.utils.blankj_util.listeners.UtilsActivityLifecycleImpl

class ActivityTrackerImpl : AppStatusTracker {
    override fun removeAppStatusChangeListener(listener: AppStatusChangeListener) =
        UtilsActivityLifecycleImpl.removeOnAppStatusChangedListener(listener)

    override fun addAppStatusChangeListener(listener: AppStatusChangeListener) =
        UtilsActivityLifecycleImpl.addOnAppStatusChangedListener(listener)

    override fun getActivityList(): List<Activity> = UtilsActivityLifecycleImpl.activityList

    /**
     * May be null.
     */
    override fun getTopActivity(): Activity? = UtilsActivityLifecycleImpl.topActivity
}
