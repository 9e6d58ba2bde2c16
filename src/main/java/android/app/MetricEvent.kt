/*
 * Holds one named metric and chooses its value. Subclasses supply the category, subcategory and
 * base value. getComputedValue picks a value in this order: a test override from AdConfigReader
 * (looked up only while LOG_ENABLE is set, and cached once found), then a fixed value for one
 * particular identifier, then the base value. logFirst and logSecond copy one side of a SlotPair
 * into the TimedLabel state and log it next to this metric's own values. The matching hook runs
 * only when isDebugMode is true.
 */
package android.app

import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

/**
 * Exposed to Java as a plain field as well as through getIdentifier.
 */
abstract class MetricEvent(@JvmField val identifier: String) {
    /**
     * Replaced by every logFirst, logSecond or setState call.
     */
    private var state: TimedLabel? = null
    /**
     * Once set, it takes precedence in getComputedValue. Nothing in this class clears it.
     */
    private var cachedValue: Double? = null
    private var fixedValue: Double? = null
    private var useFixed = false

    /**
     * Category and subcategory also form part of the test-override lookup key in getComputedValue.
     */
    abstract fun getCategory(): String
    abstract fun getSubcategory(): String
    abstract fun getBaseValue(): Double

    /**
     * Both hooks do nothing by default and are called only from the debug branch of the log
     * methods.
     */
    open fun onFirstLogged(pair: SlotPair) {}
    open fun onSecondLogged(pair: SlotPair) {}

    fun logFirst(pair: SlotPair) {
        val timed = TimedLabel()
        val metric = pair.first
        // If pair.first is null, both fields of the new state stay null.
        timed.durationMillis = metric?.getComputedValue()
        timed.label = metric?.getSubcategory()
        // State is replaced before logging, so the message shows the new state rather than the
        // previous one.
        setState(timed)

        // Debug mode logs at debug level and then runs the hook. Otherwise it logs at warning
        // level and skips the hook.
        if (isDebugMode()) {
            LogUtil.d(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringBuilder()
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(state?.durationMillis)
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(state?.label)
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(getComputedValue())
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(getSubcategory())
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(identifier)
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(getSubcategory())
                    .toString()
            )
            onFirstLogged(pair)
        } else {
            LogUtil.w(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringBuilder()
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(state?.durationMillis)
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(state?.label)
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(getComputedValue())
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(getSubcategory())
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(identifier)
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(getSubcategory())
                    .toString()
            )
        }
    }

    fun logSecond(pair: SlotPair) {
        val timed = TimedLabel()
        val metric = pair.second
        // Same flow as logFirst, but reads pair.second and calls onSecondLogged.
        timed.durationMillis = metric?.getComputedValue()
        timed.label = metric?.getSubcategory()
        setState(timed)

        if (isDebugMode()) {
            LogUtil.d(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringBuilder()
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(state?.durationMillis)
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(state?.label)
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(getComputedValue())
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(getSubcategory())
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(identifier)
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(getSubcategory())
                    .toString()
            )
            onSecondLogged(pair)
        } else {
            LogUtil.w(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringBuilder()
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(state?.durationMillis)
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(state?.label)
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(getComputedValue())
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(getSubcategory())
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(identifier)
                    .append(StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()))
                    .append(getSubcategory())
                    .toString()
            )
        }
    }

    fun isDebugMode(): Boolean {
        // True only for one fixed identifier. That same identifier also enables the fixed-value
        // branch in getComputedValue.
        return StringDecoder.decode(byteArrayOf(), byteArrayOf()) == identifier
    }

    fun getState(): TimedLabel? = state

    fun getComputedValue(): Double {
        val config = AdConfigReader
        // If the lookup returns null, cachedValue stays null and the lookup runs again on the next
        // call.
        if (ConfigSettings.LOG_ENABLE && cachedValue == null) {
            cachedValue = config.getTestValueAsDouble(
                "${getCategory()}-${getSubcategory()}-$identifier${StringDecoder.decode(byteArrayOf(), byteArrayOf())}"
            )
        }
        // Example: the identifier matches, useFixed is false, fixedValue is null and there is no
        // override, so the result is 0.0. With useFixed set to true, getBaseValue() is returned
        // instead.
        return cachedValue ?: if (StringDecoder.decode(byteArrayOf(), byteArrayOf()) == identifier && !useFixed) {
            fixedValue ?: 0.0
        } else {
            getBaseValue()
        }
    }

    fun getFixedValue(): Double? = fixedValue

    fun getIdentifier(): String = identifier

    fun isUseFixed(): Boolean = useFixed

    fun setFixedValue(value: Double?) {
        // Used only when no override is cached, the identifier matches and useFixed is false.
        fixedValue = value
    }

    fun setUseFixed(value: Boolean) {
        useFixed = value
    }

    fun setState(value: TimedLabel?) {
        state = value
    }
}
