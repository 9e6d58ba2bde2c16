package android.content

import android.app.Activity

/** The height of the display cutout (notch) at the top of the screen. */
class R0 {
    fun a(activity: Activity?): Int =
        activity?.window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0

    companion object {
        @JvmField
        val a = R0()
    }
}
