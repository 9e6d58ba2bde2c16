/*
 * Serves as an AdSelector that admits kind-2 items at most once per two-minute window, unless the
 * call mode is 0 or 1 or the unit's configured value has changed. The per-instance field
 * lastTriggerTime is stamped on every true result, so all calls on one instance share one window.
 * Values come from AppConfig.INSTANCE keyed by unit name. selectAds returns
 * filterAboveThreshold(disabled), logging both lists when ConfigSettings.LOG_ENABLE is set.
 */
package android.app

import android.app.StringDecoder as TextDecryptor
import android.app.TimeFormat.formatMillis
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil
import java.util.concurrent.TimeUnit

class ThrottledCheckFilter : AdSelector() {
    /**
     * Starts at 0, so the first throttle check on a fresh instance passes, since the current epoch
     * time minus 0 far exceeds two minutes.
     */
    var lastTriggerTime: Long = 0

    override fun isEligible(data: ItemData, mode: Int): Boolean {
        val unitName: String = data.name ?: ""
        val eventType: Int = data.options.kind

        // 仅处理类型 2
        if (eventType != 2) {
            // Any kind other than 2 is rejected before configuration is read.
            LogUtil.i(
                TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                "(" + unitName + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + eventType + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            )
            return false
        }

        // 获取配置
        val config = AppConfig.INSTANCE
        val triggerConfigValue = config.getDouble(unitName)

        // 配置缺失则跳过
        if (triggerConfigValue == null) {
            // No getDouble value for this unit means no configuration, so the item is rejected.
            LogUtil.w(
                TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                "(" + unitName + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            )
            return false
        }

        // 按调用方式处理，0 和 1 直接通过，其余走节流检查
        when (mode) {
            // Modes 0 and 1 skip both the change check and the throttle, pass at once and restart
            // the window.
            0 -> {
                LogUtil.i(
                    TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    "(" + unitName + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + triggerConfigValue
                )
                lastTriggerTime = System.currentTimeMillis()
                return true
            }
            1 -> {
                LogUtil.i(
                    TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    "(" + unitName + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + triggerConfigValue
                )
                lastTriggerTime = System.currentTimeMillis()
                return true
            }
            // Mode 2 and every other mode only log here, then continue to the checks below.
            2 -> {
                LogUtil.d(
                    TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    "(" + unitName + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                )
            }
            else -> {
                LogUtil.d(
                    TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    "(" + unitName + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + mode + ' '
                )
            }
        }

        val cachedConfigValue = config.getNumber(unitName)
        LogUtil.d(
            TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
            "(" + unitName + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + cachedConfigValue + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + triggerConfigValue
        )

        // A change needs a non-null getNumber value that differs from the getDouble value; a null
        // cached value always goes to the throttle branch.
        val isValueChanged = cachedConfigValue != null && cachedConfigValue != triggerConfigValue

        // 检查值变化
        return if (isValueChanged) {
            // On a change, putDoubleValue is called with null for this unit and the item passes
            // regardless of elapsed time.
            config.putDoubleValue(unitName, null)
            LogUtil.i(
                TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                "(" + unitName + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + cachedConfigValue + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + triggerConfigValue + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + triggerConfigValue
            )
            // 更新最后触发时间
            lastTriggerTime = System.currentTimeMillis()
            true
        } else {
            val currentTime = System.currentTimeMillis()
            // 120000 ms, compared strictly: with the last trigger at 1000000, a call at 1120000 is
            // rejected and one at 1120001 passes.
            val throttleInterval = TimeUnit.MINUTES.toMillis(2L)

            // This local shadows the field, so the success path writes through
            // this.lastTriggerTime.
            val lastTriggerTime = this.lastTriggerTime

            // 打印间隔信息
            if (ConfigSettings.LOG_ENABLE) {
                LogUtil.d(
                    TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    "(" + unitName + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + throttleInterval / 1000 + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + formatMillis(
                        lastTriggerTime
                    ) + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + formatMillis(
                        currentTime
                    )
                )
            }

            // 检查节流时间
            if (currentTime - lastTriggerTime > throttleInterval) {
                // 满足间隔
                LogUtil.i(
                    TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    "(" + unitName + TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + triggerConfigValue
                )
                // 更新最后触发时间
                this.lastTriggerTime = System.currentTimeMillis()
                // A false result leaves lastTriggerTime unchanged, so the wait is still measured
                // from the last pass.
                true
            } else {
                // 仍在节流中，跳过
                false
            }
        }
    }

    override fun selectAds(pools: MutableMap<String, List<BaseAd>>, disabled: List<BaseAd>?): List<BaseAd>? {
        // The filterAboveThreshold result is what is returned; the input list is only logged.
        val filtered = filterAboveThreshold(disabled)
        if (ConfigSettings.LOG_ENABLE) {
            // The input is logged at verbose level with level and index, the filtered list at
            // debug level; each loop is skipped for a null list.
            if (disabled != null) {
                for (ad in disabled) {
                    LogUtil.v(
                        TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                        TextAppender.appendEntry(
                            ad,
                            StringBuilder("(").append(ad.itemData?.name)
                                .append(TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf())).append(ad.unitId)
                                .append(TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf())).append(ad.level)
                                .append(TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf())).append(ad.index).append(' '),
                            ' '
                        ).append(ad.detail()).toString()
                    )
                }
            }
            if (filtered != null) {
                for (ad in filtered) {
                    LogUtil.d(
                        TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                        "(" + ad.itemData?.name + TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf()) + ad.label() + TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf()) + ad.unitId + TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf()) + ad.info() + TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf())
                    )
                }
            }
        }
        return filtered
    }
}
