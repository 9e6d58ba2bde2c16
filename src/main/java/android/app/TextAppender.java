package android.app;

public final class TextAppender {
    public static final StringBuilder appendEntry(BaseAd event, StringBuilder builder, char newSeparator) {
        builder.append(event.getEntry());
        builder.append(newSeparator);
        return builder;
    }
}
