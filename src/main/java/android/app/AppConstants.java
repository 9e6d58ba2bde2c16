/*
 * Holds shared duration constants and string constants that StringDecoder produces when the class
 * is initialized. The static fields initialize once, in order, on first use of the class, and the
 * nested holder classes initialize their own strings separately when they are first touched.
 */
package android.app;

public final class AppConstants {
    /**
     * The class has only static fields, so this single instance carries no state of its own.
     */
    public static final AppConstants INSTANCE = new AppConstants();

    public static final String PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String encodedValue1 = StringDecoder.IMPL.decrypt(new byte[]{124}, new byte[]{});
    public static final String encodedValue2 = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    public static final String encodedValue3 = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    public static final String encodedValue4 = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    public static final String encodedValue5 = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    public static final String encodedValue6 = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    /**
     * 4 × 60 × 60 × 1,000 = 14,400,000 ms.
     */
    public static final long FOUR_HOURS_MILLIS = 4L * 60L * 60L * 1_000L;

    /**
     * Long literals keep this product in 64-bit arithmetic. The result, 2,592,000,000 ms for 30
     * days, is larger than Integer.MAX_VALUE and would overflow in int math.
     */
    public static final long MONTH_MILLIS = 30L * 24L * 60L * 60L * 1_000L;

    /**
     * 30,000 ms is 30 seconds.
     */
    public static final long THIRTY_SECONDS_MILLIS = 30_000L;

    /**
     * Its strings are decoded only when this nested class is first accessed, not when AppConstants
     * loads.
     */
    public static final class KeyStrings {
        public static final KeyStrings INSTANCE = new KeyStrings();

        public static final String PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
        public static final String KEY = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Like KeyStrings, this class decodes its strings lazily on first access.
     */
    public static final class PathStrings {
        public static final PathStrings INSTANCE = new PathStrings();

        public static final String PREFIX = StringDecoder.decode(new byte[]{}, new byte[]{});
        public static final String encodedValue1 = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
        public static final String encodedValue2 = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
        public static final String encodedValue3 = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
        public static final String encodedValue4 = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
        public static final String encodedValue5 = StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{});
    }
}
