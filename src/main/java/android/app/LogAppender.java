package android.app;

import com.android.content.log.LogUtil;

public final class LogAppender {
    public static void appendAndLog(StringBuilder sb, String text, LogUtil logUtil, String tag) {
        logUtil.d(tag, sb.append(text).toString());
    }

    // The same call under the names that its callers use.
    public static void write(StringBuilder sb, String text, LogUtil logUtil, String tag) { appendAndLog(sb, text, logUtil, tag); }
    public static void log(StringBuilder sb, String text, LogUtil logUtil, String tag) { appendAndLog(sb, text, logUtil, tag); }
}
