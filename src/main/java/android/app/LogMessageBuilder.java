package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class LogMessageBuilder {

    public static String appendDecrypted(StringFogImpl decoder, byte[] data, byte[] key, StringBuilder builder, String text) {
        return builder.append(decoder.decrypt(data, key)).append(text).toString();
    }
}
