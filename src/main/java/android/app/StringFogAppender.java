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

  // The same call under the names that its callers use.
  public static StringBuilder append(StringFogImpl d, byte[] data, byte[] key, StringBuilder b, String v) {
    return appendDecrypted(d, data, key, b, v);
  }

  public static StringBuilder build(StringFogImpl d, byte[] data, byte[] key, StringBuilder b, String v) {
    return appendDecrypted(d, data, key, b, v);
  }

  public static StringBuilder join(StringFogImpl d, byte[] data, byte[] key, StringBuilder b, String v) {
    return appendDecrypted(d, data, key, b, v);
  }

  // The four-part form (no value after the decrypted text), as MBridgeNativeAd and PangleInterstitialAd call it.
  public static String build(StringFogImpl d, byte[] data, byte[] key, StringBuilder b) {
    return b.append(d.decrypt(data, key)).toString();
  }

  public static String appendDecrypted(StringFogImpl d, byte[] data, byte[] key, StringBuilder b) {
    return build(d, data, key, b);
  }
}
