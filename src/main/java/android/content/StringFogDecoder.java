package android.content;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class StringFogDecoder {

    private static final StringFogImpl decoder = new StringFogImpl();

    public static String decrypt(byte[] data,byte[] rawKey) {
        return decoder.decrypt(data, rawKey);
    }
}
