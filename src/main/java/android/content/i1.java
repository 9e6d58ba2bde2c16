package android.content;

/** {@link StringFogDecoder} under the name that the Java callers use (i1.a). */
public final class i1 extends StringFogDecoder {
}
