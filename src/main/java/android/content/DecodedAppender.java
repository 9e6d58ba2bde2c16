package android.content;

/** Appends a hidden text and then a value to a builder (also called as D.a). */
public class DecodedAppender {

    public static StringBuilder append(byte[] data, byte[] rawKey, StringBuilder builder, String value) {
        return builder.append(StringFogDecoder.decrypt(data, rawKey)).append(value);
    }

    public static StringBuilder a(byte[] data, byte[] rawKey, StringBuilder builder, String value) {
        return append(data, rawKey, builder, value);
    }
}
