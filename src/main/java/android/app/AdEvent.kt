/*
 * Reports the lifecycle of one ad request as analytics events: load, fill, display, play,
 * complete, click, result, status, policy and errors. Each report method builds an event through
 * EventFactory, attaches the same identifying fields (requestId, adUnitId, format, config,
 * eventType, slotId, subcategory), adds its own fields and ends with commit. The methods share
 * three elapsed-realtime marks: reportLoad, reportDisplay and reportClick set them, and the other
 * reports read them to attach an elapsed duration. So the order of calls decides what each
 * duration means, and any mark not yet set still holds the construction time.
 */
package android.app

import android.app.StringDecoder as StringDecoder2
import android.os.SystemClock
import com.android.content.advertise.AdFormat
import com.android.content.log.LogUtil
import java.util.UUID
import org.json.JSONObject

/**
 * Base for ad events bound to one ad unit; eventType goes to MetricEvent and is also written into
 * every report except reportPolicy.
 */
abstract class AdEvent(
    @JvmField val adUnitId: String,
    val eventType: String
) : MetricEvent(eventType) {
    /**
     * Generated once per instance and written into every report except reportPolicy, so all events
     * from one AdEvent share the same request id.
     */
    @JvmField val requestId = UUID.randomUUID().toString()

    /**
     * These four fields are read each time a report is built, so a value set after construction
     * appears in every later report; a null is passed on through the safe calls.
     */
    @JvmField var format: AdFormat? = null
    @JvmField var config: ItemData? = null
    @JvmField var slotId: String? = null
    @JvmField var extras: Map<String, *>? = null

    fun getRequestId(): String = requestId
    fun getSlotId(): String? = slotId
    fun getExtras(): Map<String, *>? = extras

    /**
     * Re-calls getSubcategory() on each read, so every report carries the current value; the JVM
     * getter is renamed so it does not share the signature of getSubcategory().
     */
    private val subcategory: String
        @JvmName("subcategoryText") get() = getSubcategory()

    /**
     * Every elapsed duration in this class goes through DurationUtils.clampDuration before it is
     * put into an event.
     */
    private fun Long.clampDuration(): Long = DurationUtils.clampDuration(this)

    // Elapsed-realtime marks used to measure the time between reported events
    private var displayTime: Long
    /**
     * clickTime is set only by reportClick and read by reportLoad and reportErrorDetail;
     * displayTime (above) is set only by reportDisplay and read by reportPlay, reportComplete,
     * reportClick and reportError.
     */
    private var clickTime: Long
    /**
     * Set only by reportLoad when it does not return early; read by reportFill, reportResult and
     * reportStatus.
     */
    private var requestTime: Long

    /**
     * All three marks start at the same construction time. For example, if the instance is created
     * at 2000 ms and reportPlay runs at 9000 ms with no reportDisplay before it, the play event
     * carries clampDuration(7000).
     */
    init {
        val now = SystemClock.elapsedRealtime()
        displayTime = now
        clickTime = now
        requestTime = now
    }

    /**
     * Reports a load unless the ad is an enabled AdSource, in which case it only logs a warning.
     * It also restarts the request timer and adds fields the other reports lack: a cacheable flag,
     * adInfo values and the banner JSON from buildJsonExtras.
     */
    fun reportLoad(ad: BaseAd, errorData: JSONObject?) {
        val source = ad as? AdSource

        // The check is true only when the ad is an AdSource and isEnabled is true. For any other
        // BaseAd, source is null, so null == true is false and the event is built. In the
        // early-return case requestTime is not updated.
        if (source?.isEnabled == true) {
            LogUtil.w(
                StringDecoder2.decode(byteArrayOf(),byteArrayOf()),
                "[" + format?.id + StringDecoder2.decode(byteArrayOf(),byteArrayOf()) + source.placement + StringDecoder2.decode(byteArrayOf(),byteArrayOf())
            )
            return
        }

        // Set before the event is built, so a later reportFill, reportResult or reportStatus
        // measures from this load.
        requestTime = SystemClock.elapsedRealtime()
        // A missing config or options counts as not cacheable, because a null chain compared with
        // true gives false.
        val cacheable = config?.options?.isCacheable == true
        val base = ad.adInfo()
        val data = ad.adInfo()

        // The duration put here is the time since the last reportClick, or since construction if
        // no click was reported. The errorData object is handed to the builder last, after the
        // fixed fields.
        EventFactory.instance.createEvent(StringDecoder2.decode(byteArrayOf(),byteArrayOf()))
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), requestId)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), adUnitId)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), format?.id)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), format?.id)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), config?.status)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), config?.label)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), eventType)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), if (cacheable) FlagText.toFlag(true) else FlagText.toFlag(false))
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), base?.label)
            .putDouble(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), data?.durationSeconds)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), format?.labelCompat)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), format?.label)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), slotId)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), subcategory)
            .putDouble(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), ad.durationMillis() / 1000)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), source?.slotId2)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), source?.name)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), source?.placement)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), (SystemClock.elapsedRealtime() - clickTime).clampDuration())
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), extras?.get(StringDecoder2.decode(byteArrayOf(),byteArrayOf()))?.toString())
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), buildJsonExtras())
            .put(errorData)
            .commit()
    }

    /**
     * Reports a fill with the ad's source details and the time since the last successful
     * reportLoad. If no load has updated requestTime, the time is measured from construction. For
     * example, a load at 5000 ms and a fill at 5800 ms give clampDuration(800).
     */
    fun reportFill(ad: BaseAd, extraData: JSONObject? = null) {
        val source = ad as? AdSource
        // One decoder instance is fetched once and reused for every key in this chain.
        val extra = StringDecoder2.decoder

        EventFactory.instance.createEvent(StringDecoder2.decode(byteArrayOf(),byteArrayOf()))
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), requestId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), adUnitId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.status)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), eventType)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.labelCompat)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), slotId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), subcategory)
            .putDouble(extra.decrypt(byteArrayOf(),byteArrayOf()), ad.durationMillis() / 1000)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), source?.slotId2)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), source?.name)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), source?.placement)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), (SystemClock.elapsedRealtime() - requestTime).clampDuration())
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), extras?.get(extra.decrypt(byteArrayOf(),byteArrayOf()))?.toString())
            .put(extraData)
            .commit()
    }

    /**
     * Updates displayTime before building the event, so its duration-free event marks the start
     * point for later play, complete, click and error reports. It carries only the shared
     * identifying fields.
     */
    fun reportDisplay() {
        displayTime = SystemClock.elapsedRealtime()
        val extra = StringDecoder2.decoder

        EventFactory.instance.createEvent(StringDecoder2.decode(byteArrayOf(),byteArrayOf()))
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), requestId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), adUnitId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.status)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), eventType)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.labelCompat)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), slotId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), subcategory)
            .commit()
    }

    /**
     * Reports playback with the time since the last reportDisplay; it takes no ad, so no source
     * fields are attached.
     */
    fun reportPlay() {
        val extra = StringDecoder2.decoder

        EventFactory.instance.createEvent(StringDecoder2.decode(byteArrayOf(),byteArrayOf()))
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), requestId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), adUnitId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.status)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), eventType)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.labelCompat)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), slotId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), subcategory)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), (SystemClock.elapsedRealtime() - displayTime).clampDuration())
            .commit()
    }

    /**
     * Reads one entry of extras before building the event; if extras is null or has no such entry,
     * value is null.
     */
    fun reportComplete() {
        val extra = StringDecoder2.decoder
        // The same extras entry is also read by reportLoad, reportFill, reportResult,
        // reportStatus, reportPolicy and reportErrorDetail.
        val value = extras?.get(extra.decrypt(byteArrayOf(),byteArrayOf()))?.toString()

        EventFactory.instance.createEvent(StringDecoder2.decode(byteArrayOf(),byteArrayOf()))
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), requestId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), adUnitId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.status)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), eventType)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.labelCompat)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), slotId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), subcategory)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), value)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), (SystemClock.elapsedRealtime() - displayTime).clampDuration())
            .commit()
    }

    /**
     * Updates clickTime first, so a later reportLoad or reportErrorDetail measures from this
     * click. The duration in this event itself is still measured from the last display.
     */
    fun reportClick(ad: BaseAd, extraData: JSONObject?) {
        clickTime = SystemClock.elapsedRealtime()
        val source = ad as? AdSource
        val extra = StringDecoder2.decoder

        EventFactory.instance.createEvent(StringDecoder2.decode(byteArrayOf(),byteArrayOf()))
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), requestId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), adUnitId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.status)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), eventType)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.labelCompat)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), slotId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), subcategory)
            .putDouble(extra.decrypt(byteArrayOf(),byteArrayOf()), ad.durationMillis() / 1000)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), source?.slotId2)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), source?.name)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), source?.placement)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), (SystemClock.elapsedRealtime() - displayTime).clampDuration())
            .put(extraData)
            .commit()
    }

    /**
     * Builds the same field list as reportFill, with the duration measured from requestTime, and
     * hands extraData to the builder last.
     */
    fun reportResult(ad: BaseAd, extraData: JSONObject? = null) {
        val source = ad as? AdSource
        val extra = StringDecoder2.decoder

        EventFactory.instance.createEvent(StringDecoder2.decode(byteArrayOf(),byteArrayOf()))
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), requestId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), adUnitId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.status)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), eventType)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.labelCompat)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), slotId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), subcategory)
            .putDouble(extra.decrypt(byteArrayOf(),byteArrayOf()), ad.durationMillis() / 1000)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), source?.slotId2)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), source?.name)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), source?.placement)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), (SystemClock.elapsedRealtime() - requestTime).clampDuration())
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), extras?.get(extra.decrypt(byteArrayOf(),byteArrayOf()))?.toString())
            .put(extraData)
            .commit()
    }

    /**
     * Builds exactly the same field list as reportResult; the two differ only in the argument
     * passed to createEvent.
     */
    fun reportStatus(ad: BaseAd, extraData: JSONObject? = null) {
        val source = ad as? AdSource
        val extra = StringDecoder2.decoder

        EventFactory.instance.createEvent(StringDecoder2.decode(byteArrayOf(),byteArrayOf()))
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), requestId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), adUnitId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.status)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), eventType)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.labelCompat)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), slotId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), subcategory)
            .putDouble(extra.decrypt(byteArrayOf(),byteArrayOf()), ad.durationMillis() / 1000)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), source?.slotId2)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), source?.name)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), source?.placement)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), (SystemClock.elapsedRealtime() - requestTime).clampDuration())
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), extras?.get(extra.decrypt(byteArrayOf(),byteArrayOf()))?.toString())
            .put(extraData)
            .commit()
    }

    /**
     * Uses createPolicyEvent rather than createEvent, choosing between two event names by success.
     * It carries only format fields, an extras entry and a flag for whether AdManager.adStore
     * holds anything for this format's id; it has no requestId, adUnitId or duration.
     */
    fun reportPolicy(success: Boolean) {
        val extra = StringDecoder2.decoder
        // A null format gives an empty id instead of null, because isEmptyFor is called with a
        // non-null String.
        val id = format?.id.orEmpty()

        EventFactory.instance.createPolicyEvent(
            if (success) StringDecoder2.decode(byteArrayOf(),byteArrayOf()) else StringDecoder2.decode(byteArrayOf(),byteArrayOf())
        ).put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.labelCompat)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), if (!AdManager.adStore.isEmptyFor(id)) FlagText.toFlag(true) else FlagText.toFlag(false))
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), extras?.get(extra.decrypt(byteArrayOf(),byteArrayOf()))?.toString())
            .commit()
    }

    /**
     * Reports an error with the shared fields, the error code and message, an optional secondary
     * code and message, and the time since the last reportDisplay.
     */
    fun reportError(ad: BaseAd?, errorCode: Int, errorMessage: String, extraCode: Int? = null, extraMessage: String? = null) {
        val extra = StringDecoder2.decoder
        val event = EventFactory.instance.createEvent(StringDecoder2.decode(byteArrayOf(),byteArrayOf()))
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), requestId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), adUnitId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.id)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.status)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), config?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), eventType)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.labelCompat)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), format?.label)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), slotId)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), subcategory)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), errorCode)
            .put(extra.decrypt(byteArrayOf(),byteArrayOf()), errorMessage)

        // The secondary pair is added when either part is present. For example, extraCode null
        // with extraMessage "timeout" writes -1 and "timeout". extraCode 3 with a null message
        // writes 3 and a null message. If both are absent, nothing is added.
        if (extraCode != null || !extraMessage.isNullOrEmpty()) {
            event.put(extra.decrypt(byteArrayOf(),byteArrayOf()), extraCode ?: -1)
                .put(extra.decrypt(byteArrayOf(),byteArrayOf()), extraMessage)
        }

        // The duration is added after the optional pair, and commit runs on the same builder that
        // the optional branch extended.
        event.put(extra.decrypt(byteArrayOf(),byteArrayOf()), (SystemClock.elapsedRealtime() - displayTime).clampDuration()).commit()
    }

    /**
     * A fuller error report: the source fields, the ad duration and an extras entry are added to
     * the error fields. The time is measured from the last reportClick, not from the display, and
     * extraData is handed to the builder before commit.
     */
    fun reportErrorDetail(
        ad: BaseAd,
        errorCode: Int,
        errorMessage: String,
        extraCode: Int? = null,
        extraMessage: String? = null,
        extraData: JSONObject? = null
    ) {
        val source = ad as? AdSource
        val event = EventFactory.instance.createEvent(StringDecoder2.decode(byteArrayOf(),byteArrayOf()))
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), requestId)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), adUnitId)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), format?.id)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), format?.id)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), config?.status)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), config?.label)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), eventType)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), format?.labelCompat)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), format?.label)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), slotId)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), subcategory)
            .putDouble(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), ad.durationMillis() / 1000)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), source?.slotId2)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), source?.name)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), source?.placement)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), (SystemClock.elapsedRealtime() - clickTime).clampDuration())
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), extras?.get(StringDecoder2.decode(byteArrayOf(),byteArrayOf()))?.toString())
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), errorCode)
            .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), errorMessage)

        // Same rule as in reportError: -1 stands in for a missing code whenever a non-empty
        // secondary message is present.
        if (extraCode != null || !extraMessage.isNullOrEmpty()) {
            event.put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), extraCode ?: -1)
                .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), extraMessage)
        }

        event.put(extraData).commit()
    }

    /**
     * Builds the JSON extras string that only reportLoad attaches; it returns null for anything
     * other than a banner-format AdSource.
     */
    fun buildJsonExtras(): String? {
        // The check is on this object, not on the ad passed to reportLoad, so only subclasses that
        // also implement AdSource get past it.
        if (this !is AdSource) {
            return null
        }

        // A null format also fails this check, so it returns null.
        if (format !is AdFormat.Banner) {
            return null
        }

        // The JSON holds a string from AppConfig looked up by format id and two inverted flags:
        // hidden options give 0 and anything else gives 1, an enabled source gives 0 and a
        // disabled one gives 1. Any exception while building it makes the method return null
        // instead of throwing.
        return runCatching {
            JSONObject()
                .put(StringDecoder2.decode(byteArrayOf(),byteArrayOf()), AppConfig.INSTANCE.getStringValue(format?.id.orEmpty()))
                .put(StringDecoder2.decoder.decrypt(byteArrayOf(),byteArrayOf()), if (config?.options?.hidden == true) 0 else 1)
                .put(StringDecoder2.decoder.decrypt(byteArrayOf(),byteArrayOf()), if (isEnabled) 0 else 1)
        }.getOrNull()?.toString()
    }
}
