/*
 * Keeps a duration between zero and one unit's worth of milliseconds; the overloads default the
 * unit to hours.
 */
package android.app;

import java.util.concurrent.TimeUnit;

public final class DurationUtils {
    public static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);

    public static final long clampDuration(long requestedDuration, TimeUnit sourceUnit) {
        // A value above the limit gives 0, and so does one below zero. With SECONDS the limit is
        // 1000, so 1500 and -5 both give 0 while 800 stays 800.
        if (requestedDuration > ((sourceUnit == TimeUnit.HOURS) ? ONE_HOUR_MILLIS : sourceUnit.toMillis(1))) {
            return 0L;
        }
        return Math.max(0L, requestedDuration);
    }

    public static long clampDuration(long requestedDuration) {
        return clampDuration(requestedDuration, TimeUnit.HOURS);
    }

    /** Uses hours as the unit when bit 0 of defaultMask is set. */
    public static long clampDuration(long requestedDuration, TimeUnit sourceUnit, int defaultMask, Object marker) {
        return clampDuration(requestedDuration, (defaultMask & 1) != 0 ? TimeUnit.HOURS : sourceUnit);
    }
}
