/*
 * Treats an activity as alive only when it is non-null and neither finishing nor destroyed.
 */
package com.android.content.utils.blankj_util;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
