package android.content

import android.app.Activity

object NotchUtils {
    /** The height of the display cutout (notch) at the top of the screen. */
    @JvmStatic
    fun getNotchHeight(activity: Activity?): Int =
        activity?.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
}
