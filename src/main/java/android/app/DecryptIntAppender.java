/*
 * Appends one decrypted text piece and then an int to a StringBuilder and returns that same
 * builder, so callers can keep chaining appends.
 */
package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class DecryptIntAppender {
    public static StringBuilder appendDecrypted(StringFogImpl s, byte[] data, byte[] key, StringBuilder sb, int id) {
        sb.append(s.decrypt(data, key));
        return sb.append(id);
    }

    public static StringBuilder append(StringFogImpl s, byte[] data, byte[] key, StringBuilder sb, int id) { return appendDecrypted(s, data, key, sb, id); }
}
