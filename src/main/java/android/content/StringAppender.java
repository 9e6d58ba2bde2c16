package android.content;

/** {@link DecodedAppender} under the name that the Java callers use. */
public final class StringAppender extends DecodedAppender {
}
