/*
 * Holds five string constants, each decoded once when the class initializes, plus a shared
 * instance; LOG_TAG uses StringDecoder.decode while the four keys call decrypt on the shared
 * decoder.
 */
package android.app;

/**
 * 广告常量类
 */
public final class AdConstants {
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final String KEY_PRIMARY = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String KEY_SECONDARY = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String KEY_TERTIARY = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String KEY_QUATERNARY = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    /** 单例实例 */
    public static final AdConstants INSTANCE = new AdConstants();
}
