package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

public final class StringFogAppender {
  public static StringBuilder appendDecrypted(
      StringFogImpl decoder,
      byte[] data,
      byte[] key,
      StringBuilder builder,
      String value) {
    String decrypted = decoder.decrypt(data, key);
    return builder.append(decrypted).append(value);
  }
}
