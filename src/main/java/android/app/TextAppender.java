package android.app;

public final class TextAppender {
    public static final StringBuilder appendEntry(BaseAd event, StringBuilder builder, char newSeparator) {
        builder.append(event.getEntry());
        builder.append(newSeparator);
        return builder;
    }

    // The same call under the names that its callers use.
    public static StringBuilder appendAdFormat(BaseAd e, StringBuilder b, char c) { return appendEntry(e, b, c); }
}
