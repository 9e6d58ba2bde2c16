package android.app;

import java.util.Calendar;

/** Tells whether two times fall on the same calendar day: the ad counters are kept per day. */
public final class ExpiryChecker {
    public static final ExpiryChecker INSTANCE = new ExpiryChecker();
    public static final ExpiryChecker instance = INSTANCE;

    public boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public boolean isSamePeriod(long now, long timestamp) {
        return isSameDay(now, timestamp);
    }

    public boolean isValid(long timestamp, long now) {
        return isSameDay(timestamp, now);
    }
}
