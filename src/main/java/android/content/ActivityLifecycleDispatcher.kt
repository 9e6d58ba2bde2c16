/*
 * Fans out activity lifecycle events from one registration with the Application to any number of
 * added callbacks. register hooks this dispatcher into the Application and unregister removes it,
 * while addCallback and removeCallback change the listener set on their own, so callbacks can be
 * added before or after registration. Each override passes its arguments unchanged to every
 * callback, in the order they were added.
 */
package android.content

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Application.ActivityLifecycleCallbacks 구현체.
 * 받은 생명주기 이벤트를 등록된 콜백들에 그대로 전달합니다.
 */
class ActivityLifecycleDispatcher : Application.ActivityLifecycleCallbacks {

    /**
     * The LinkedHashSet keeps insertion order for delivery and ignores a second add of an equal
     * callback, so each callback is notified once per event.
     */
    private val callbacks: MutableSet<Application.ActivityLifecycleCallbacks> = LinkedHashSet()

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun unregister(application: Application) {
        application.unregisterActivityLifecycleCallbacks(this)
    }

    fun addCallback(callback: Application.ActivityLifecycleCallbacks) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Application.ActivityLifecycleCallbacks) {
        callbacks.remove(callback)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        for (cb in callbacks) cb.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        for (cb in callbacks) cb.onActivityDestroyed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        for (cb in callbacks) cb.onActivityPaused(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        for (cb in callbacks) cb.onActivityResumed(activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        for (cb in callbacks) cb.onActivitySaveInstanceState(activity, outState)
    }

    override fun onActivityStarted(activity: Activity) {
        for (cb in callbacks) cb.onActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        for (cb in callbacks) cb.onActivityStopped(activity)
    }
}
