package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

/** The StringFog holder; its callers name the instance and the call under several names, all kept here. */
public class StringDecoder {
    public static final StringFogImpl decoder = new StringFogImpl();
    public static final StringFogImpl a = decoder, impl = decoder, IMPL = decoder, stringFog = decoder,
            fog = decoder, fogImpl = decoder, decryptor = decoder;

    public static final String decode(byte[] data, byte[] key) {
        return decoder.decrypt(data, key);
    }

    public static String a(byte[] data, byte[] key) { return decode(data, key); }
    public static String decrypt(byte[] data, byte[] key) { return decode(data, key); }
    public static String decodeString(byte[] data, byte[] key) { return decode(data, key); }
    public static String decryptSequence(byte[] data, byte[] key) { return decode(data, key); }
}
