/*
 * Records an ad's lifecycle as analytics events. Each report method builds one event through
 * EventFactory.instance.build219Event, chains key/value pairs onto it and commits it; the keys
 * come from StringDecoder. Three elapsed-realtime stamps give each event its duration. They all
 * start at construction and subclasses move them through the protected setters: reportRequest and
 * reportLoadError measure from requestTime, reportClick and reportError from clickTime, and
 * reportRevenue, reportImpression and reportFailure from showTime. Wherever revenue is sent, it is
 * divided by 1000 first. A click that passes reportClick's guard is also handed to UserModelSdk as
 * an AdDisplay before its event is committed.
 */
package android.app

import android.os.SystemClock
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import com.github.megatronking.stringfog.xor.StringFogImpl
import com.sdk.user.model.AdDisplay
import com.sdk.user.model.UserModelSdk

/**
 * Abstract, with no abstract members, so it serves as a base that subclasses extend to call the
 * protected report methods and to move the three timestamps as an ad goes through its stages.
 */
abstract class AdEventTracker {
    /**
     * SystemClock.elapsedRealtime() value marking the start of a request; reportRequest and
     * reportLoadError subtract it from the current time.
     */
    private var requestTime: Long
    /**
     * Start of the shown stage; reportRevenue, reportImpression and reportFailure measure their
     * durations from it.
     */
    private var showTime: Long
    /**
     * Start point for the durations in reportClick and reportError.
     */
    private var clickTime: Long

    /**
     * The three fields have no initializers, so this block must assign them. Until a setter moves
     * a stamp, any duration measured from it counts from object construction.
     */
    init {
        // All three timestamps start from the same moment
        val now = SystemClock.elapsedRealtime()
        requestTime = now
        showTime = now
        clickTime = now
    }

    protected fun getRequestTime(): Long = requestTime

    protected fun getShowTime(): Long = showTime

    protected fun getClickTime(): Long = clickTime

    /**
     * Public, unlike the other reports, so code outside subclasses can call it. The duration is
     * measured from clickTime. For example, clickTime 10,000 and now 12,500 give 2,500 ms before
     * clampDuration. The code and message are sent as given, with no ad or request data.
     */
    fun reportError(code: Int, message: String, format: AdFormat) {
        val fog: StringFogImpl = StringDecoder.stringFog
        EventFactory.instance.build219Event(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.label)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.labelCompat)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), code)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), message)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), DurationUtils.clampDuration(SystemClock.elapsedRealtime() - clickTime))
            .commit()
    }

    /**
     * Sends one click event carrying the ad, format, request and source fields, plus the cache
     * flag, the timed label, a value from the ad's extras and JSON extras.
     */
    protected fun reportClick(ad: BaseAd, format: AdFormat, adRequest: ItemData?) {
        val source = ad as? AdSource
        // The guard fires only when the ad is an AdSource and isEnabled is true. In that case a
        // warning with the format id and placement is logged, and neither recordDisplay nor the
        // event runs. Past the guard, source is either null (not an AdSource) or a disabled
        // AdSource, which is why its fields are still read with ?.
        if (source != null && source.isEnabled) {
            LogUtil.w(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                "[" + format.id + StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) +
                    source.placement + StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            return
        }
        // Runs before the event is built, so the display is recorded with UserModelSdk even if
        // building or committing the event fails afterwards.
        recordDisplay(ad)
        // Null request fields stay null. The cache flag is true only when adRequest, its options
        // and isCacheable are all present and true, so any null counts as false.
        EventFactory.instance.build219Event(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), ad.url)
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), format.label)
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), format.labelCompat)
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), adRequest?.label)
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), adRequest?.status)
            .putDouble(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), ad.revenue / 1000)
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), source?.slotId2)
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), source?.name)
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), source?.placement)
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), ad.extraValue)
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), FlagText.toFlag(adRequest?.options?.isCacheable == true))
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), ad.timedLabel?.label)
            .putDouble(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), ad.timedLabel?.durationSeconds)
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), ad.getExtras()?.get(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))?.toString())
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), DurationUtils.clampDuration(SystemClock.elapsedRealtime() - clickTime))
            .put(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()), ad.buildJsonExtras())
            .commit()
    }

    /**
     * Unlike the other ad reports, this one accepts a null ad. Revenue then falls back to 0.0, so
     * the value sent is 0.0 / 1000 = 0.0, and the ad unit id and source fields become null.
     */
    protected fun reportRequest(ad: BaseAd?, format: AdFormat, adRequest: ItemData?) {
        val source = ad as? AdSource
        val fog: StringFogImpl = StringDecoder.stringFog
        // Revenue is scaled down: an ad revenue of 2.5 is sent as 0.0025. The duration counts from
        // requestTime.
        EventFactory.instance.build219Event(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), ad?.adUnitId)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.label)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.labelCompat)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), adRequest?.label)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), adRequest?.status)
            .putDouble(fog.decrypt(byteArrayOf(), byteArrayOf()), (ad?.revenue ?: 0.0) / 1000)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), source?.slotId2)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), source?.name)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), source?.placement)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), DurationUtils.clampDuration(SystemClock.elapsedRealtime() - requestTime))
            .commit()
    }

    /**
     * Same fields as reportError, but timed from requestTime instead of clickTime, so a load
     * failure is measured from the start of the request.
     */
    protected fun reportLoadError(code: Int, message: String, format: AdFormat) {
        val fog: StringFogImpl = StringDecoder.stringFog
        EventFactory.instance.build219Event(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.label)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.labelCompat)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), code)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), message)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), DurationUtils.clampDuration(SystemClock.elapsedRealtime() - requestTime))
            .commit()
    }

    /**
     * Sends the ad unit id, the format, the request label and status, the ad's requestId, revenue
     * / 1000, the source fields and one entry from extraMap. A missing map or key gives null. The
     * duration runs from showTime.
     */
    protected fun reportRevenue(ad: BaseAd, format: AdFormat, adRequest: ItemData?) {
        val source = ad as? AdSource
        val fog: StringFogImpl = StringDecoder.stringFog
        EventFactory.instance.build219Event(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), ad.adUnitId)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.label)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.labelCompat)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), adRequest?.label)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), adRequest?.status)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), ad.requestId)
            .putDouble(fog.decrypt(byteArrayOf(), byteArrayOf()), ad.revenue / 1000)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), source?.slotId2)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), source?.name)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), source?.placement)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), ad.extraMap?.get(fog.decrypt(byteArrayOf(), byteArrayOf()))?.toString())
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), DurationUtils.clampDuration(SystemClock.elapsedRealtime() - showTime))
            .commit()
    }

    /**
     * Sends the same keys and values as reportRevenue and reportFailure; only the event name
     * passed to build219Event can differ.
     */
    protected fun reportImpression(ad: BaseAd, format: AdFormat, adRequest: ItemData?) {
        val source = ad as? AdSource
        val fog: StringFogImpl = StringDecoder.stringFog
        EventFactory.instance.build219Event(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), ad.adUnitId)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.label)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.labelCompat)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), adRequest?.label)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), adRequest?.status)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), ad.requestId)
            .putDouble(fog.decrypt(byteArrayOf(), byteArrayOf()), ad.revenue / 1000)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), source?.slotId2)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), source?.name)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), source?.placement)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), ad.extraMap?.get(fog.decrypt(byteArrayOf(), byteArrayOf()))?.toString())
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), DurationUtils.clampDuration(SystemClock.elapsedRealtime() - showTime))
            .commit()
    }

    /**
     * Although it reports a failure, it needs a non-null ad and reads its revenue and requestId
     * like the impression report, with the duration measured from showTime.
     */
    protected fun reportFailure(ad: BaseAd, format: AdFormat, adRequest: ItemData?) {
        val source = ad as? AdSource
        val fog: StringFogImpl = StringDecoder.stringFog
        EventFactory.instance.build219Event(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), ad.adUnitId)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.label)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.labelCompat)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), adRequest?.label)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), adRequest?.status)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), ad.requestId)
            .putDouble(fog.decrypt(byteArrayOf(), byteArrayOf()), ad.revenue / 1000)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), source?.slotId2)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), source?.name)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), source?.placement)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), ad.extraMap?.get(fog.decrypt(byteArrayOf(), byteArrayOf()))?.toString())
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), DurationUtils.clampDuration(SystemClock.elapsedRealtime() - showTime))
            .commit()
    }

    /**
     * Only reportClick calls this. It turns the ad into an AdDisplay for UserModelSdk, preferring
     * AdSource data when the ad is one.
     */
    private fun recordDisplay(ad: BaseAd) {
        val source = ad as? AdSource
        // The id comes from the source's getId(), or from adUnitId when the ad is not an AdSource.
        // For mediation, a non-source ad gets a fixed decoded value. A source whose mediation
        // equals one decoded constant has it swapped for another value; any other mediation passes
        // through unchanged. The network is the source placement, or the mediation when there is
        // no source. A missing extraMap entry becomes an empty placement.
        val display = AdDisplay.newBuilder()
            .id(source?.getId() ?: ad.adUnitId)
            .mediation(if (source == null) StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) else
                if (StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) == ad.mediation)
                    StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()) else ad.mediation)
            .network(source?.getPlacement() ?: ad.mediation)
            .type(ad.type)
            .placement(ad.extraMap?.get(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))?.toString() ?: "")
            .revenue(ad.revenue / 1000)
            .build()

        UserModelSdk.recordDisplay(display)
    }

    /**
     * Two flags are sent. The first is the negation of AdManager.adStore.isEmptyFor(format.id), so
     * it is true when the store is not empty for this format. The second is the caller's isEmpty
     * as passed. No duration is sent.
     */
    protected fun reportAvailability(format: AdFormat, isEmpty: Boolean) {
        val fog: StringFogImpl = StringDecoder.stringFog
        EventFactory.instance.build219Event(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.id)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.label)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), format.labelCompat)
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), FlagText.toFlag(!AdManager.adStore.isEmptyFor(format.id)))
            .put(fog.decrypt(byteArrayOf(), byteArrayOf()), FlagText.toFlag(isEmpty))
            .commit()
    }

    /**
     * Callers pass a SystemClock.elapsedRealtime() value. A value taken from another clock would
     * make the computed durations meaningless.
     */
    protected fun setRequestTime(time: Long) {
        requestTime = time
    }

    /**
     * Moving this stamp changes the durations of the next reportRevenue, reportImpression and
     * reportFailure calls, so it should be set when the ad is shown and before those reports run.
     */
    protected fun setShowTime(time: Long) {
        showTime = time
    }

    /**
     * Affects both reportClick and reportError, because each subtracts clickTime from the current
     * time.
     */
    protected fun setClickTime(time: Long) {
        clickTime = time
    }
}
