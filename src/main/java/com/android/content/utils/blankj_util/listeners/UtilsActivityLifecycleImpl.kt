/*
 * Tracks live activities in the order they were last created or resumed, and counts started
 * activities so that the count's moves between zero and one become foreground and background calls
 * to the registered listeners. Nothing is tracked until init registers the object for an
 * application's activity callbacks.
 */
package com.android.content.utils.blankj_util.listeners

import android.app.Activity
import android.app.Application
import android.content.ActivityLifecycleAdapter
import com.android.content.listener.AppStatusChangeListener

/** Keeps the started activities and tells the listeners when the app goes to the foreground or background. */
object UtilsActivityLifecycleImpl : ActivityLifecycleAdapter() {
    private val listeners = mutableListOf<AppStatusChangeListener>()
    private val activities = mutableListOf<Activity>()
    /**
     * Activities started minus activities stopped; 0 to 1 means the app came to the foreground, 1
     * to 0 that it left.
     */
    private var started = 0
    private var application: Application? = null

    fun init(app: Application) {
        // A repeat init with the same app does nothing, and a new app first unregisters the old
        // one, so callbacks are never registered twice.
        if (application === app) return
        application?.unregisterActivityLifecycleCallbacks(this)
        application = app
        app.registerActivityLifecycleCallbacks(this)
    }

    fun addOnAppStatusChangedListener(listener: AppStatusChangeListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeOnAppStatusChangedListener(listener: AppStatusChangeListener) {
        listeners.remove(listener)
    }

    val activityList: List<Activity>
        get() = activities.toList()

    val topActivity: Activity?
        get() = activities.lastOrNull()

    override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {
        // Removing before adding moves an already known activity to the end, so topActivity is the
        // one most recently created or resumed.
        activities.remove(activity)
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        activities.remove(activity)
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Iterating over a copy lets a listener remove itself during the call without a
        // ConcurrentModificationException.
        if (started++ == 0) listeners.toList().forEach { it.onForeground(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        // Example: A starts (0 to 1, foreground), B starts (2), A stops (1), B stops (0,
        // background).
        if (--started == 0) listeners.toList().forEach { it.onBackground(activity) }
    }
}
