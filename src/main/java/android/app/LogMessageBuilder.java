/*
 * Appends a decrypted prefix and then the given text to the caller's StringBuilder, and returns
 * the builder's whole contents as a String. append, build and finish forward to appendDecrypted
 * unchanged.
 */
package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class LogMessageBuilder {

    public static String appendDecrypted(StringFogImpl decoder, byte[] data, byte[] key, StringBuilder builder, String text) {
        // Changes the passed builder and keeps what it held. A builder already holding "x" returns
        // "x", then the prefix, then the text.
        return builder.append(decoder.decrypt(data, key)).append(text).toString();
    }

    // The same call under the names that its callers use.
    public static String append(StringFogImpl d, byte[] data, byte[] key, StringBuilder b, String text) { return appendDecrypted(d, data, key, b, text); }
    public static String build(StringFogImpl d, byte[] data, byte[] key, StringBuilder b, String text) { return appendDecrypted(d, data, key, b, text); }
    public static String finish(StringFogImpl d, byte[] data, byte[] key, StringBuilder b, String text) { return appendDecrypted(d, data, key, b, text); }
}
