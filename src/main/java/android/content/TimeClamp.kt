package android.content

import com.android.content.config.ConfigSettings
import com.android.content.utils.blankj_util.TimeUtils
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

private val ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1)

fun Long.formatMillis(): String {
    return if (ConfigSettings.LOG_ENABLE) TimeUtils.millis2String(this) else ""
}

fun Long.clampToMax(timeUnit: TimeUnit = TimeUnit.HOURS): Long {
    return if (timeUnit == TimeUnit.HOURS) {
        min(this, ONE_HOUR_MILLIS)
    } else {
        min(this, timeUnit.toMillis(1))
    }
}

// Values above one unit of timeUnit fall back to 0; others are floored at 0.
fun Long.clampNonNegative(timeUnit: TimeUnit = TimeUnit.HOURS): Long {
    return if (timeUnit == TimeUnit.HOURS) {
        if (this <= ONE_HOUR_MILLIS) max(0L, this) else 0L
    } else {
        if (this <= timeUnit.toMillis(1)) max(0L, this) else 0L
    }
}
