/*
 * Appends text to the builder, then logs the whole accumulated builder contents as a debug message
 * under the given tag.
 */
package android.app;

import com.android.content.log.LogUtil;

public final class LogAppender {
    public static void appendAndLog(StringBuilder sb, String text, LogUtil logUtil, String tag) {
        logUtil.d(tag, sb.append(text).toString());
    }
}
