/*
 * Turns epoch milliseconds into local date-time text and clamps durations through a shared Kotlin
 * helper.
 */
package com.android.content.utils.blankj_util;

import android.content.TimeClampKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static String millis2String(long millis) {
        // A new formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // ever shared; the default time zone sets the hours shown.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /** A duration kept between 0 and one hour, as TimeClamp's clampNonNegative. */
    public static long clampDuration(long millis) {
        return TimeClampKt.clampNonNegative(millis, TimeUnit.HOURS);
    }
}
