package android.content;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public class StringFogDecoder {

    private static final StringFogImpl decoder = new StringFogImpl();

    /** The decoder itself, for callers that use it directly (StringDecoder.stringFog). */
    public static final StringFogImpl stringFog = decoder;

    public static String decrypt(byte[] data,byte[] rawKey) {
        return decoder.decrypt(data, rawKey);
    }

    /** The same as {@link #decrypt}, under the name that other callers use (decode, i1.a). */
    public static String decode(byte[] data, byte[] rawKey) {
        return decrypt(data, rawKey);
    }

    public static String a(byte[] data, byte[] rawKey) {
        return decrypt(data, rawKey);
    }
}
