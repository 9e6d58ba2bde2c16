/*
 * Holds the SDK's text constants, each produced at class initialization by passing a pair of byte
 * arrays to StringDecoder, either through its static decode or through the decoder instance's
 * decrypt. The outer class and the nested LogStrings class initialize separately, so reading
 * AdStrings does not decode the log texts until LogStrings itself is first used.
 */
package android.app;

public final class AdStrings {
    /**
     * Static fields are assigned in declaration order, so these three strings exist before
     * INSTANCE is constructed.
     */
    public static final String keyPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String keySuffix = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
    public static final String LOG_TAG = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
    public static final AdStrings INSTANCE = new AdStrings();

    public static final class LogStrings {
        public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
        public static final String TEXT_1;
        public static final String TEXT_10;
        public static final String TEXT_11;
        public static final String TEXT_2;
        public static final String TEXT_3;
        public static final String TEXT_4;
        public static final String TEXT_5;
        public static final String TEXT_6;
        public static final String TEXT_7;
        public static final String TEXT_8;
        public static final String TEXT_9;
        public static final LogStrings INSTANCE;

        static {
            TEXT_1 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
            TEXT_2 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
            TEXT_3 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
            TEXT_4 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
            TEXT_5 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
            TEXT_6 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
            TEXT_7 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
            TEXT_8 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
            TEXT_9 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
            TEXT_10 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
            TEXT_11 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
            INSTANCE = new LogStrings();
        }
    }
}
