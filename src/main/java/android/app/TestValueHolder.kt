/*
 * Holds two test values read from ConfigSettings and compares incoming strings against them.
 * loadTestValues must run first: until then both values are empty and every match returns false.
 */
package android.app

import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

object TestValueHolder {
    @JvmField
    var primaryTestValue: String = ""

    @JvmField
    var secondaryTestValue: String = ""

    fun loadTestValues() {
        val values = ConfigSettings.getTestValues()
        primaryTestValue = values.optString(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val fog = StringDecoder.stringFog
        secondaryTestValue = values.optString(fog.decrypt(byteArrayOf(), byteArrayOf()))
        LogUtil.i(
            fog.decrypt(byteArrayOf(), byteArrayOf()),
            fog.decrypt(byteArrayOf(), byteArrayOf()) + primaryTestValue + fog.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ) + secondaryTestValue
        )
    }

    /**
     * False for null or empty input and whenever the stored value is empty, so an unloaded value
     * never matches anything.
     */
    fun matchesPrimary(value: String?): Boolean {
        return !value.isNullOrEmpty() && primaryTestValue.isNotEmpty() && primaryTestValue == value
    }

    fun matchesSecondary(value: String?): Boolean {
        return !value.isNullOrEmpty() && secondaryTestValue.isNotEmpty() && secondaryTestValue == value
    }
}
