/*
 * Loads an ad configuration for one ad format through AdConfigFetcher and, if the first attempt
 * throws, retries up to two more times. loadAd is the entry point: it checks isBlocked, marks
 * loading as started, tries once, and passes any error other than a cancellation to retryLoad.
 * retryLoad picks a host mode from the kind of error, stores a backoff through setBackoff, waits,
 * and retries only while the app is in the foreground. Every success resets the stored backoff to
 * zero. The times used for gating and waiting are read from AppConfig on each access.
 */
package android.app

import com.android.content.BasementManager
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import kotlinx.coroutines.delay
import java.net.UnknownServiceException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import kotlin.math.max
import kotlin.math.min

/**
 * Holds the per-format loading state. One instance is tied to a single adFormat, whose id appears
 * in every log message.
 */
class AdRetryController(
    val adFormat: AdFormat
) {
    /**
     * Built once per controller. Its store supplies cached configs and its host mode is switched
     * by retryLoad.
     */
    val loader = AdConfigFetcher(adFormat)
    /**
     * Becomes true on the first loadAd call that gets past isBlocked and is never reset. Until
     * then, a null item always bypasses the time gate in isBlocked.
     */
    var loadStarted = false

    /**
     * Case-insensitive substrings searched in an exception's localized message when retryLoad
     * classifies errors that are not the matching exception types.
     */
    companion object {
        val sslErrorKeyword =
            StringDecoder.decode(
                byteArrayOf(),
                byteArrayOf()
            )

        val serviceErrorKeyword =
            StringDecoder.decoder.decrypt(
                byteArrayOf(),
                byteArrayOf()
            )
    }

    /**
     * Read from AppConfig.INSTANCE on every access, so it reflects any update made elsewhere
     * between calls.
     */
    val lastSyncTime: Long
        get() = AppConfig.INSTANCE.lastSyncTime

    /**
     * Read live from AppConfig.INSTANCE. retryLoad uses it to derive the backoff value and the
     * wait before each retry.
     */
    val firstLaunchTime: Long
        get() = AppConfig.INSTANCE.firstLaunchTime

    /**
     * Reads straight from the loader's store without a network request. It returns null when the
     * store has nothing for the id.
     */
    fun getCachedConfig(
        id: String
    ): ItemData? =
        loader.store.fetchConfig(id)

    /**
     * Returns true while the current time is still before lastSyncTime. For example, with now =
     * 1000 and lastSyncTime = 5000, loading is blocked. It has no side effects beyond logging.
     */
    fun isBlocked(
        item: ItemData?
    ): Boolean {
        // The very first load with no item is never gated, so a fresh controller can always make
        // its initial request.
        if (
            item == null &&
            !loadStarted
        ) {
            LogUtil.v(
                StringDecoder
                    .decode(
                        byteArrayOf(),
                        byteArrayOf()
                    ),
                StringDecoder
                    .decoder
                    .decrypt(
                        byteArrayOf(),
                        byteArrayOf()
                    ) +
                        adFormat.id +
                        StringDecoder
                            .decoder
                            .decrypt(
                                byteArrayOf(),
                                byteArrayOf()
                            )
            )

            return false
        }

        // Captured once so that the logged time and the compared time are the same value.
        val l =
            System
                .currentTimeMillis()
        LogUtil.v(
            StringDecoder
                .decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
            StringDecoder
                .decoder
                .decrypt(
                    byteArrayOf(),
                    byteArrayOf()
                ) +
                    adFormat
                        .id +
                    StringDecoder
                        .decoder
                        .decrypt(
                            byteArrayOf(),
                            byteArrayOf()
                        ) +
                    TimeFormat
                        .formatMillis(
                            l
                        ) +
                    StringDecoder
                        .decoder
                        .decrypt(
                            byteArrayOf(),
                            byteArrayOf()
                        ) +
                    TimeFormat
                        .formatMillis(
                            lastSyncTime
                        )
        )
        // apply logs which way the decision went and still returns the Boolean itself.
        return (l < lastSyncTime).apply {
            if (this) {
                LogUtil.v(
                    StringDecoder
                        .decoder
                        .decrypt(
                            byteArrayOf(),
                            byteArrayOf()
                        ),
                    StringDecoder
                        .decoder
                        .decrypt(
                            byteArrayOf(),
                            byteArrayOf()
                        ) +
                            adFormat
                                .id +
                            StringDecoder
                                .decoder
                                .decrypt(
                                    byteArrayOf(),
                                    byteArrayOf()
                                )
                )
            } else {
                LogUtil.v(
                    StringDecoder
                        .decoder
                        .decrypt(
                            byteArrayOf(),
                            byteArrayOf()
                        ),
                    StringDecoder
                        .decoder
                        .decrypt(
                            byteArrayOf(),
                            byteArrayOf()
                        ) +
                            adFormat
                                .id +
                            StringDecoder
                                .decoder
                                .decrypt(
                                    byteArrayOf(),
                                    byteArrayOf()
                                )
                )
            }
        }
    }

    /**
     * Returns null when blocked, when the loader returns null, or on cancellation. It also returns
     * null when retryLoad ends by throwing, because runCatching turns that throw into null through
     * getOrNull.
     */
    suspend fun loadAd(
        force: Boolean,
        item: ItemData?
    ): ItemData? {
        isBlocked(
            item
        ).apply {
            if (this) {
                return null
            }
        }

        // Set before the attempt, so later calls with a null item are time-gated even if this
        // attempt fails.
        loadStarted =
            true
        return runCatching {
            // The store mode is set to 2 before every first attempt. Any mode set elsewhere is
            // overwritten here.
            loader
                .store
                .mode =
                2
            try {
                // The attempt number 1 marks this as the first try. retryLoad passes 2 and 3. A
                // null result skips onSuccess and getOrThrow and yields null.
                loader
                    .loadAd(
                        force,
                        item,
                        1
                    )
                    ?.onSuccess {
                        // A successful first load clears the backoff, storing an expiry of 0 and a
                        // last-active time of now.
                        setBackoff(
                            0L
                        )
                    }
                    ?.getOrThrow()
            } catch (cancelException: CancellationException) {
                // Cancellation is caught before the general Throwable branch, so it never starts
                // retries.
                null
            } catch (throwable: Throwable) {
                // Any other failure, including the one rethrown by getOrThrow, starts the retry
                // loop with that error.
                retryLoad(
                    item,
                    throwable
                )
            }
        }.getOrNull()
    }

    /**
     * Makes at most two further attempts (retryCount 1 and 2). It returns the item on success,
     * returns null on block or cancellation, and otherwise throws the last error seen.
     */
    suspend fun retryLoad(
        item: ItemData?,
        error: Throwable
    ): ItemData? {
        // Starts at 1 because loadAd has already made attempt 1. Retries pass retryCount + 1 to
        // the loader.
        var retryCount = 1
        var exception = error

        // Bounds the loop to two passes. A pass skipped because the app is in the background still
        // uses up a count.
        while (
            retryCount < 3
        ) {
            // Double the backoff interval, kept between 20 seconds and 2 hours
            setBackoff(
                max(
                    20000L,
                    min(
                        7200000L,
                        (firstLaunchTime
                                shl 1)
                    )
                )
            )

            // SSL handshake failures, or messages containing the SSL keyword in any case, select
            // host mode 1 before the next attempt.
            if (
                exception is SSLHandshakeException ||
                exception
                    .localizedMessage
                    ?.contains(
                        sslErrorKeyword,
                        true
                    ) == true
            ) {
                // The host mode chosen here applies to the loader's next loadAd call within this
                // same pass.
                loader.setHostMode(1)
                LogUtil.v(
                    StringDecoder
                        .decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ),
                    StringDecoder
                        .decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) +
                            adFormat
                                .id +
                            StringDecoder
                                .decode(
                                    byteArrayOf(),
                                    byteArrayOf()
                                ) +
                            (firstLaunchTime / 1000) +
                            ""
                )
            } else if (
                exception is UnknownServiceException ||
                exception
                    .localizedMessage
                    ?.contains(
                        serviceErrorKeyword,
                        true
                    ) == true
            ) {
                // Unknown-service errors, or messages containing the service keyword, select host
                // mode 0.
                loader.setHostMode(0)
                LogUtil.v(
                    StringDecoder
                        .decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ),
                    StringDecoder
                        .decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) +
                            adFormat
                                .id +
                            StringDecoder
                                .decode(
                                    byteArrayOf(),
                                    byteArrayOf()
                                ) +
                            (firstLaunchTime / 1000) +
                            ""
                )
            } else {
                // Every other error selects host mode 2.
                loader.setHostMode(2)
                LogUtil.v(
                    StringDecoder
                        .decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ),
                    StringDecoder
                        .decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) +
                            adFormat
                                .id +
                            StringDecoder
                                .decode(
                                    byteArrayOf(),
                                    byteArrayOf()
                                ) +
                            (firstLaunchTime / 1000) +
                            ""
                )
            }

            // Waits firstLaunchTime + 50 ms. For example, firstLaunchTime = 10000 gives a 10050 ms
            // suspend. A cancelled coroutine throws from here out of retryLoad.
            delay(
                firstLaunchTime
                    .plus(
                        50
                    )
            )

            // While the app is in the background, the pass only logs a warning and makes no
            // request.
            if (
                !BasementManager.isForeground.value
            ) {
                LogUtil.w(
                    StringDecoder
                        .decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ),
                    StringDecoder
                        .decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) +
                            adFormat
                                .id +
                            StringDecoder
                                .decode(
                                    byteArrayOf(),
                                    byteArrayOf()
                                )
                )
            } else {
                // The time gate is checked again after the wait, since lastSyncTime may have moved
                // during the delay.
                if (
                    isBlocked(
                        item
                    )
                ) {
                    return null
                }

                // A null Result from the loader ends the loop at once, and the method then throws
                // the last stored exception.
                val result =
                    loader
                        .loadAd(
                            true,
                            item,
                            retryCount +
                                    1
                        ) ?: break

                // Any successful retry clears the stored backoff.
                result.onSuccess {
                    setBackoff(
                        0L
                    )
                }

                // A null failure here means success, so the item is returned.
                val failure =
                    result.exceptionOrNull()
                if (failure == null) {
                    LogUtil.v(
                        StringDecoder
                            .decode(
                                byteArrayOf(),
                                byteArrayOf()
                            ),
                        StringDecoder
                            .decode(
                                byteArrayOf(),
                                byteArrayOf()
                            ) +
                                adFormat
                                    .id +
                                StringDecoder
                                    .decode(
                                        byteArrayOf(),
                                        byteArrayOf()
                                    )
                    )

                    return result.getOrNull()
                }
                // Cancellation reported inside the Result stops retrying without throwing.
                if (failure is CancellationException) {
                    return null
                }
                // Replaces the error so the next pass chooses the host mode from the newest
                // failure and the final throw reports it.
                exception = failure
            }
            retryCount++
        }
        // Reached after both passes fail or are skipped, or after a null loader result.
        LogUtil.v(
            StringDecoder
                .decode(
                    byteArrayOf(),
                    byteArrayOf()
                ),
            StringDecoder
                .decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) +
                    adFormat.id +
                    StringDecoder
                        .decode(
                            byteArrayOf(),
                            byteArrayOf()
                        )
        )
        // The rethrown error is turned into null by the runCatching in loadAd.
        throw exception
    }

    /**
     * Stores delayMillis as the expiry time and now + delayMillis as the last-active time. Passing
     * 0 records the current time.
     */
    fun setBackoff(
        delayMillis: Long
    ) {
        val storage =
            AppConfig.storage
        // The expiry is stored first, then the absolute time, and both come from the same
        // delayMillis.
        storage
            .setExpiryTime(
                delayMillis
            )
        // For example, with now = 1000 and delayMillis = 20000, the stored last-active time is
        // 21000.
        storage
            .setLastActiveTime(
                System
                    .currentTimeMillis() +
                        delayMillis
            )
    }
}
