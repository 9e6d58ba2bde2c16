package com.search.word.push.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import kotlin.jvm.JvmStatic

/** Opens the system's settings pages where the user allows the app's notifications. */
object CommonKits {

    /** The page for full-screen notifications (Android 14 and later ask for it there). */
    @JvmStatic
    fun promptUserToEnableFSIPermission(activity: Activity?) {
        if (activity == null || Build.VERSION.SDK_INT < 34) return
        open(activity, Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
            Uri.parse("package:" + activity.packageName)))
    }

    /** The app's notification settings (the app's details page before Android 8). */
    @JvmStatic
    fun promptUserToEnableNotificationPermission(activity: Activity?) {
        if (activity == null) return
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        }
        open(activity, intent)
    }

    private fun open(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            LogKits.error("settings page not opened: $e")
        }
    }
}
