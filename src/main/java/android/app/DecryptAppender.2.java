package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class DecryptAppender {
    public static StringBuilder appendDecrypted(StringFogImpl s, byte[] data, byte[] key, StringBuilder sb, int id) {
        String str = s.decrypt(data, key);
        sb.append(str);
        return sb.append(id);
    }
}
