package android.content

/**
 * 时间常量定义
 */
object TimeConstants {

    /** 30秒 */
    const val SHORT_TIMEOUT_MS = 30_000L

    /** 10秒 */
    const val RETRY_DELAY_MS = 10_000L

    /** 一小时（毫秒） */
    const val ONE_HOUR_MS = 3_600_000L

    /** 30秒 */
    const val SESSION_TIMEOUT_MS = SHORT_TIMEOUT_MS
}
