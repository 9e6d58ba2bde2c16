/*
 * Starts other activities from any Context: an app's launch intent, an intent carrying a URL as
 * data, or an email intent with recipients, subject and body, each returning true when
 * startActivity returns without throwing.
 */
package com.android.content.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.StringFogDecoder
import android.net.Uri

object LaunchUtil {
    fun launchApp(context: Context, packageName: String?): Boolean {
        return if (packageName.isNullOrEmpty()) {
            false
        } else try {
            // A package with no launch intent still passes null to startActivity; any exception
            // that raises makes the method return false.
            val intent = context.packageManager.getLaunchIntentForPackage(packageName)
            // Assigning flags replaces whatever flags the launch intent already had instead of
            // adding to them.
            intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun launchBrowser(context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val intent = Intent(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            .setData(Uri.parse(url))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Only ActivityNotFoundException is caught, so other exceptions from startActivity reach
        // the caller.
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    fun launchEmail(context: Context, title: String, content: String, vararg emails: String): Boolean {
        // The emails vararg arrives as an Array<String>, so putExtra stores a String array extra;
        // calling with no emails stores an empty array.
        val intent = Intent(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            .setType(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            .putExtra(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), emails)
            .putExtra(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), title)
            .putExtra(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), content)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
