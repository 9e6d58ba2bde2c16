/*
 * Returns text for a positive millisecond value only when logging is enabled, and an empty string
 * otherwise.
 */
package android.app

import com.android.content.config.ConfigSettings
import com.android.content.utils.blankj_util.TimeUtils

object TimeFormat {
    @JvmStatic
    fun formatMillis(millis: Long): String {
        return if (millis <= 0L) ""
        else if (ConfigSettings.LOG_ENABLE) {
            TimeUtils.millis2String(millis)
        } else ""
    }
}
