/*
 * Base class for Pangle ads that take part in client-side bidding. Subclasses supply the loaded
 * PangleAd and its PAGClientBidding. This class reads the ad's value from its media extra info and
 * reports the bid results back to Pangle.
 */
package android.app

import com.bytedance.sdk.openadsdk.api.PAGClientBidding
import com.bytedance.sdk.openadsdk.api.PangleAd

abstract class PangleBiddingAd(adSource: String, sourceConfig: String) : BaseAd(adSource, sourceConfig) {

    abstract fun getBiddingClient(): PAGClientBidding?

    final override fun getSubcategory(): String {
        return StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    final override fun getBaseValue(): Double {
        return DoubleUtil.toDouble(getPangleAd()?.getMediaExtraInfo()?.get(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
    }

    abstract fun getPangleAd(): PangleAd?

    private fun mapWinAdn(originalRatio: String?): String? {
        return if (originalRatio == StringDecoder.decode(byteArrayOf(), byteArrayOf())) StringDecoder.decoder.decrypt(byteArrayOf(), byteArrayOf()) else originalRatio
    }

    /**
     * A loss is reported with the first entry's computed value and its subcategory as the winner;
     * mapWinAdn swaps one subcategory value for a fixed name.
     */
    final override fun onFirstLogged(u: SlotPair) {
        val result = u.first
        getBiddingClient()?.loss(result?.getComputedValue(), StringDecoder.decode(byteArrayOf(), byteArrayOf()), mapWinAdn(originalRatio = result?.getSubcategory()))
    }

    final override fun onSecondLogged(u: SlotPair) {
        val result = u.second
        getBiddingClient()?.win(result?.getComputedValue())
    }
}
