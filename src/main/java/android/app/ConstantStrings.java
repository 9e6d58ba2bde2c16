/*
 * Holds twenty string constants, each produced once, when the class is first loaded, by passing a
 * pair of byte arrays to the shared decoder in StringDecoder. A singleton instance is also kept,
 * but it is only assigned after every constant has been set.
 */
package android.app;

public final class ConstantStrings {
    /**
     * Static field initializers and the static block run in the order they appear, so this stays
     * null while text1 to text20 are being computed.
     */
    public static final ConstantStrings INSTANCE;

    /**
     * This runs during class initialization, so an exception from decrypt makes the first use of
     * ConstantStrings fail with ExceptionInInitializerError, and any later use fails with
     * NoClassDefFoundError.
     */
    public static final String text1 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text2 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text3 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text4 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text5 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text6 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text7 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text8 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text9 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text10 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text11 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text12 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text13 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text14 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text15 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text16 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text17 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text18 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text19 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public static final String text20 = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});

    public ConstantStrings() {
    }

    static {
        // Runs last in class initialization, after all twenty text fields have been computed.
        ConstantStrings instance = new ConstantStrings();
        INSTANCE = instance;
    }
}
