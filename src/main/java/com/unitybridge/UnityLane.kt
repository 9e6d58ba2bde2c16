/*
 * Creates a Unity player when the activity is created, makes it the activity's content view, and
 * passes resume, pause, focus and destroy on to it; start and stop keep their empty defaults.
 */
package com.unitybridge

import android.app.Activity
import com.unity3d.player.UnityPlayer

/** Hosts the Unity player in the launcher activity and hands the activity's lifecycle on to it. */
class UnityLane : ILane, IActivity {
    private var unityPlayer: UnityPlayer? = null

    fun getUnityPlayer(): UnityPlayer? = unityPlayer

    override fun onCreate(activity: Activity) {
        val player = UnityPlayer(activity)
        unityPlayer = player
        activity.setContentView(player)
        // Focus goes to the player so key input reaches it.
        player.requestFocus()
    }

    override fun onResume(activity: Activity) {
        unityPlayer?.resume()
    }

    override fun onPause(activity: Activity) {
        unityPlayer?.pause()
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        unityPlayer?.windowFocusChanged(hasFocus)
    }

    override fun onDestroy(activity: Activity) {
        unityPlayer?.destroy()
        // Clearing the reference makes later calls skip through the null checks until the next
        // onCreate builds a fresh player.
        unityPlayer = null
    }
}
