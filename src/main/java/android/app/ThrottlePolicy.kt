/*
 * Decides, per ad id and policy key, whether a throttling rule fires, reading and updating shared
 * counters in CacheCounters.INSTANCE and recording events through EventLogger. TimeWindowPolicy
 * chains three checks in order: time window, then count limit, then usage ratio. Once any one
 * limit is set, it fills unset values with defaults of five minutes, ten and thirty percent.
 * CountPolicy applies only a maximum count and returns false when that is unset. Counters change
 * only in branches that fire and when a stored window expires; checkCountLimit only reads.
 */
package android.app

import android.app.TimeFormat.formatMillis
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

/**
 * Every counter and logger call takes the pair of ad id and this key, so the counts are looked up
 * per ad and per key.
 */
sealed class ThrottlePolicy(val key: String) {
    abstract fun isAllowed(adId: String, config: ThrottleConfig): Boolean

    class TimeWindowPolicy(key: String) : ThrottlePolicy(key) {
        override fun isAllowed(adId: String, config: ThrottleConfig): Boolean {
            // With none of the three limits configured, the method logs and returns false without
            // touching counters; if even one is set, the others fall back to defaults in the
            // checks below.
            if (config.windowMillis == null && config.countLimit == null && config.ratioPercent == null) {
                // No rule is configured
                val fog = StringDecoder.stringFog
                LogUtil.v(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringFogAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), StringBuilder(), adId)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(key)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .toString()
                )
                LogUtil.v(
                    fog.decrypt(byteArrayOf(), byteArrayOf()),
                    StringFogAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), StringBuilder(), adId)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(key)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .toString()
                )
                LogUtil.v(
                    fog.decrypt(byteArrayOf(), byteArrayOf()),
                    StringFogAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), StringBuilder(), adId)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .append(key)
                        .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                        .toString()
                )
                return false
            } else {
                // An active window returns true before any count is read, and the ratio check,
                // which has side effects, runs only once the count limit is reached.
                return if (checkTimeWindow(adId, config)) {
                    true
                } else {
                    if (checkCountLimit(adId, config)) {
                        checkUsageRatio(adId, config)
                    } else {
                        false
                    }
                }
            }
        }

        /**
         * Compares the share of count A among valid cached entries against a percent threshold and
         * records a firing when the share reaches it.
         */
        fun checkUsageRatio(adId: String, config: ThrottleConfig): Boolean {
            val threshold = config.ratioPercent ?: 30

            // Thresholds above 100 wrap around: 130 becomes 30, and 200 becomes 0, which lets any
            // percentage pass.
            val calculatedRatio = if (threshold > 100) {
                threshold % 100
            } else {
                threshold
            }

            val cacheValidCount = CacheCounters.INSTANCE.getValidCount(adId, key)
            val countA = CacheCounters.INSTANCE.getCountA(adId, key)
            // Integer percentage, e.g. countA 4 of 10 valid gives 40; a zero in either count
            // yields 0 and skips the division by zero.
            val percentage =
                if (countA != 0 && cacheValidCount != 0) countA * 100 / cacheValidCount else 0

            val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val fog = StringDecoder.stringFog
            val ratioText = StringFogAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), StringBuilder(), adId)
                .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                .append(key)
                .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                .append(calculatedRatio)
            val countText = DecryptIntAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), ratioText, countA)
                .append('/')
                .append(cacheValidCount)
            LogUtil.v(
                tag,
                DecryptIntAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), countText, percentage)
                    .append('%')
                    .toString()
            )

            // With the default 30, the 40 from the example fires. Firing stores the current time
            // as timestamp A, increments count B and stores a default event.
            val shouldBlock = percentage >= calculatedRatio
            if (shouldBlock) {
                CacheCounters.INSTANCE.putTimestampA(adId, key, System.currentTimeMillis())
                CacheCounters.INSTANCE.incrementCountB(adId, key)
                EventLogger.storeDefault(adId, key)
            }

            return shouldBlock
        }

        /**
         * Returns true while the current time is before the stored timestamp plus the window,
         * which defaults to 300000 ms.
         */
        fun checkTimeWindow(adId: String, config: ThrottleConfig): Boolean {
            val windowDuration = config.windowMillis ?: 5 * 60 * 1000L
            val now = System.currentTimeMillis()
            val storedTimestamp =
                CacheCounters.INSTANCE.getStoredLong(adId, key)
            // Example: stored 1,000,000 with the default window gives an expiry of 1,300,000, so
            // at a current time of 1,200,000 the window is active. A stored 0 makes the expiry
            // equal the window length, which is false for any real clock time.
            val expiryTime = storedTimestamp + windowDuration

            val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val fog = StringDecoder.stringFog
            LogUtil.v(
                tag,
                StringFogAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), StringBuilder(), adId)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(key)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(windowDuration / 1000)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(formatMillis(expiryTime))
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(formatMillis(storedTimestamp))
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(formatMillis(now))
                    .toString()
            )

            val withinWindow = now < expiryTime
            if (withinWindow) {
                CacheCounters.INSTANCE.incrementCountB(adId, key)
                EventLogger.storeValue(adId, key)
                return withinWindow
            }

            // A nonzero stored timestamp past its expiry means a window has ended: counts C and A
            // are decremented and timestamp A is cleared. A stored 0 skips all of this.
            if (storedTimestamp != 0L) {
                CacheCounters.INSTANCE.decrementCountC(adId, key)
                CacheCounters.INSTANCE.decrementCountA(adId, key)
                CacheCounters.INSTANCE.putTimestampA(adId, key, null)

                // This extra counter log is built only when logging is enabled globally.
                if (ConfigSettings.LOG_ENABLE) {
                    LogUtil.v(
                        fog.decrypt(byteArrayOf(), byteArrayOf()),
                        StringFogAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), StringBuilder(), adId)
                            .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                            .append(CacheCounters.INSTANCE.getValidCount(adId, key))
                            .append(fog.decrypt(byteArrayOf(), byteArrayOf()))
                            .append(CacheCounters.INSTANCE.getCountA(adId, key))
                            .toString()
                    )
                }
            }

            return withinWindow
        }

        /**
         * Read-only check: true once the valid count reaches the limit, e.g. 10 valid against the
         * default 10.
         */
        fun checkCountLimit(adId: String, config: ThrottleConfig): Boolean {
            val maxCount = config.countLimit ?: 10
            val validCount = CacheCounters.INSTANCE.getValidCount(adId, key)

            val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val fog = StringDecoder.stringFog
            LogUtil.v(
                tag,
                StringFogAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), StringBuilder(), adId)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(key)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(maxCount)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(validCount)
                    .toString()
            )
            return validCount >= maxCount
        }
    }

    /**
     * Fires on a plain count limit; it has no defaults and no time or ratio rules.
     */
    class CountPolicy(key: String) : ThrottlePolicy(key) {
        override fun isAllowed(adId: String, config: ThrottleConfig): Boolean {
            val maxCount = config.maxCount
            val currentCount = CacheCounters.INSTANCE.getValidCount(adId, key)

            val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val fog = StringDecoder.stringFog
            LogUtil.v(
                tag,
                StringFogAppender.appendDecrypted(fog, byteArrayOf(), byteArrayOf(), StringBuilder(), adId)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(key)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(maxCount)
                    .append(fog.decrypt(byteArrayOf(), byteArrayOf())).append(currentCount)
                    .toString()
            )
            // A null maxCount always yields false. Reaching the limit increments count B and
            // stores a fallback event before returning true.
            return if (maxCount != null && currentCount >= maxCount) {
                CacheCounters.INSTANCE.incrementCountB(adId, key)
                EventLogger.storeFallback(adId, key)
                true
            } else {
                false
            }
        }
    }
}
