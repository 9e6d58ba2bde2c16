package android.app;

import com.android.content.log.LogUtil;

public final class LogAppender {
    public static void appendAndLog(StringBuilder sb, String str, LogUtil logUtil, String str2) {
        logUtil.d(str2, sb.append(str).toString());
    }
}
