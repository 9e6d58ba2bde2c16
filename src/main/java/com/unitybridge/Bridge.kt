package com.unitybridge

import android.app.Activity

/**
 * Joins the Unity side to the lanes. The Unity side calls the ILane methods here; each is asked of
 * the lanes in the order they were added and the first non-null answer is returned, void calls go
 * to every lane. Lanes call the Unity side back through [game], which the Unity side sets.
 */
object Bridge : ILane {
    const val VERSION_NAME = "1.0"

    @JvmField
    var game: ILane? = null

    @JvmField
    var activity: Activity? = null

    private val lanes = mutableListOf<ILane>()

    fun getGame(): ILane? = game

    fun getActivity(): Activity? = activity

    @Synchronized
    fun add(lane: ILane) {
        lanes.add(lane)
    }

    private fun each(action: (ILane) -> Unit) = lanes.toList().forEach(action)

    private fun <T> first(ask: (ILane) -> T?): T? {
        for (lane in lanes.toList()) {
            ask(lane)?.let { return it }
        }
        return null
    }

    private fun activityLanes(action: (IActivity) -> Unit) = each { if (it is IActivity) action(it) }

    fun onCreate(activity: Activity) {
        this.activity = activity
        activityLanes { it.onCreate(activity) }
    }

    fun onStart(activity: Activity) = activityLanes { it.onStart(activity) }

    fun onResume(activity: Activity) = activityLanes { it.onResume(activity) }

    fun onPause(activity: Activity) = activityLanes { it.onPause(activity) }

    fun onStop(activity: Activity) = activityLanes { it.onStop(activity) }

    fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) =
        activityLanes { it.onWindowFocusChanged(activity, hasFocus) }

    /** The lanes belong to the activity: they are dropped with it and added anew with the next one. */
    @Synchronized
    fun onDestroy(activity: Activity) {
        activityLanes { it.onDestroy(activity) }
        lanes.clear()
        if (this.activity === activity) this.activity = null
    }

    override fun Do(key: String?, intValue: Int, boolValue: Boolean, strValue: String?) =
        each { it.Do(key, intValue, boolValue, strValue) }

    override fun on(key: String?, intValue: Int, strValue: String?) = each { it.on(key, intValue, strValue) }

    override fun Is(key: String?, intValue: Int, strValue: String?): Boolean? =
        first { it.Is(key, intValue, strValue) }

    override fun get_string(key: String?, intValue: Int, strValue: String?): String? =
        first { it.get_string(key, intValue, strValue) }

    override fun get_int(key: String?, intValue: Int, strValue: String?): Int? =
        first { it.get_int(key, intValue, strValue) }

    override fun get_long(key: String?, intValue: Int, strValue: String?): Long? =
        first { it.get_long(key, intValue, strValue) }

    override fun get_float(key: String?, intValue: Int, strValue: String?): Float? =
        first { it.get_float(key, intValue, strValue) }

    override fun get_double(key: String?, intValue: Int, strValue: String?): Double? =
        first { it.get_double(key, intValue, strValue) }

    override fun set(key: String?, intValue: Int, boolValue: Boolean, strValue: String?, anyValue: Any?) =
        each { it.set(key, intValue, boolValue, strValue, anyValue) }

    override fun open(key: String?, strValue: String?, intValue: Int): Boolean? =
        first { it.open(key, strValue, intValue) }
}
