/*
 * Attaches a full-screen intent to a notification being built. This happens only when the
 * notification's extras hold a "data" JSON string whose fullType is non-empty and not the text
 * "null". The intent opens PushActivity in a new task and passes the same string as "pushInfo".
 * Afterwards PushActivity calls cancelNotification, which clears every notification of the app. It
 * does this through a NotificationManager that is looked up once and cached in this object.
 */
package com.search.word.push

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.search.word.push.utils.LogKits
import com.search.word.push.utils.NotificationKits
import org.json.JSONObject

object PushNotification {
    private const val REQUEST_CODE = 1000
    private var manager: NotificationManager? = null
    @SuppressLint("UnspecifiedImmutableFlag")
    fun addFSI(notification: Notification.Builder) {
        val info = notification.extras?.getString("data")
        LogKits.push("push的info====>$info")
        if (info != null) {
            val json = JSONObject(info)
            // A JSON null here comes back as the string "null", so the check below rejects both
            // that value and a missing key.
            val infoType: String = json.optString("fullType", "")
            LogKits.push("push的fullType====>$infoType")

            if (infoType.isNotEmpty() && infoType != "null") {
                LogKits.push("push的info,展示push弹窗====>$info")
                val application = NotificationKits.getApplication()
                val intent = Intent(application, PushActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("pushInfo", info)
                // The request code is fixed and FLAG_UPDATE_CURRENT is set, so each new push
                // overwrites the extras of the PendingIntent created before it.
                val pendingIntent = PendingIntent.getActivity(
                    application,
                    REQUEST_CODE,
                    intent,
                    getPendingIntentFlags()
                )

                // 添加FSI到通知
                notification.setFullScreenIntent(pendingIntent, true)
            }

        }
    }

    /**
     * From API 31 (S), a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
     * there. Older versions get FLAG_UPDATE_CURRENT alone.
     */
    private fun getPendingIntentFlags(): Int {
        var flags: Int = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags or PendingIntent.FLAG_IMMUTABLE
        }
        return flags
    }

    fun cancelNotification() {
        // The manager is fetched from the application on the first call and reused afterwards.
        if (manager == null) {
            manager = NotificationKits.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        manager?.cancelAll()
    }
}
