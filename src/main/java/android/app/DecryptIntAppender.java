package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class DecryptIntAppender {
    public static StringBuilder appendDecrypted(StringFogImpl s, byte[] data, byte[] key, StringBuilder sb, int id) {
        String str = s.decrypt(data, key);
        sb.append(str);
        return sb.append(id);
    }

    public static StringBuilder append(StringFogImpl s, byte[] data, byte[] key, StringBuilder sb, int id) { return appendDecrypted(s, data, key, sb, id); }
}
