/*
 * Reports the device's total and available memory in bytes; each call asks the ActivityManager for
 * a fresh MemoryInfo snapshot, so two calls may see different moments.
 */
package android.content

import android.app.ActivityManager

object MemoryUtil {
    private fun memoryInfo(context: Context) = ActivityManager.MemoryInfo().also {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
    }

    /** Total memory in bytes. */
    @JvmStatic
    fun getTotalMemory(context: Context): Long = memoryInfo(context).totalMem

    /** Available memory in bytes. */
    @JvmStatic
    fun getAvailableMemory(context: Context): Long = memoryInfo(context).availMem
}
