package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

/**
 * 解密追加器工具类
 */
public final class DecryptAppender {
    /**
     * 追加解密后的字符串
     * @param decoder 解密器
     * @param part1 第一部分加密数据
     * @param part2 第二部分加密数据
     * @param builder 字符串构建器
     * @return 追加后构建器的完整字符串
     */
    public static final String appendDecrypted(StringFogImpl decoder, byte[] part1, byte[] part2, StringBuilder builder) {
        return builder.append(decoder.decrypt(part1, part2)).toString();
    }

    // The same call under the names that its callers use.
    public static String append(StringFogImpl d, byte[] p1, byte[] p2, StringBuilder b) { return appendDecrypted(d, p1, p2, b); }
    public static String build(StringFogImpl d, byte[] p1, byte[] p2, StringBuilder b) { return appendDecrypted(d, p1, p2, b); }
    public static String complete(StringFogImpl d, byte[] p1, byte[] p2, StringBuilder b) { return appendDecrypted(d, p1, p2, b); }
    public static String finish(StringFogImpl d, byte[] p1, byte[] p2, StringBuilder b) { return appendDecrypted(d, p1, p2, b); }
}
