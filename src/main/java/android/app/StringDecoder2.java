package android.app;

/** The StringFog holder {@link StringDecoder} under the name that its Java callers use. */
public final class StringDecoder2 extends StringDecoder {
    private StringDecoder2() {}
}
