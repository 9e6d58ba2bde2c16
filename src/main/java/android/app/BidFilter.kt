/*
 * Picks at most one ad for a request. isEligible admits an item only when storage holds a double
 * under its name. selectAds takes the first ad returned by filterAboveThreshold and compares it
 * with the ads already stored under the same request name. It returns that ad as a one-element
 * list, or null when a stored ad shares its ad unit or has a higher bid. Each decision is logged,
 * and the per-candidate and winner logs are written only when LOG_ENABLE is set.
 */
package android.app

import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

class BidFilter : AdSelector() {

    override fun isEligible(item: ItemData, index: Int): Boolean {
        // Eligible only when a stored value exists for the item's name
        when (val d = item.name?.let { AppConfig.storage.getDouble(it) }) {
            null -> {
                LogUtil.w(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    "(" + item.name + StringDecoder.decryptor.decrypt(
                        byteArrayOf(),
                        byteArrayOf()
                    )
                )
                return false
            }
            else -> {
                LogUtil.i(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    "(" + item.name + StringDecoder.decryptor.decrypt(
                        byteArrayOf(),
                        byteArrayOf()
                    ) + d
                )
                return true
            }
        }
    }

    override fun selectAds(
        grouped: MutableMap<String, MutableList<BaseAd>>,
        candidates: List<BaseAd>?
    ): List<BaseAd>? {
        // Only the first element of the filtered list is used, so the order filterAboveThreshold
        // returns decides which ad is checked against the stored ones.
        val ads = filterAboveThreshold(candidates)
        ads?.firstOrNull()?.let { ad ->
            val name = ad.request?.name ?: ""
            val maxBid = ad.bid
            if (ConfigSettings.LOG_ENABLE) {
                // This logs every raw candidate, including those the threshold filter dropped, not
                // just the chosen ad.
                candidates?.forEach { ad ->
                    LogUtil.v(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        TextAppender.appendEntry(
                            ad,
                            StringBuilder("(").append(name).append(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            ).append(ad.adUnitId).append(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            ).append(ad.slot).append(
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            ).append(ad.format).append(' '),
                            ' '
                        ).append(ad.creativeId).toString()
                    )
                }
                LogUtil.d(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    "(" + name + StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    ) + ad.network + StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    ) + ad.adUnitId + StringDecoder.decode(
                        byteArrayOf(), byteArrayOf()
                    ) + maxBid + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                )
            }
            // The stored groups are flattened into one list, so both checks below see every stored
            // ad whatever its group key.
            val previousData = AdManager.adStore.getAdGroups(name, 1)
            val previousAds = mutableListOf<BaseAd>()
            previousData?.forEach { previousAds.addAll(it.value) }
            previousAds.forEach { prevAd ->
                when {
                    // The first stored ad that breaks either rule ends selectAds with null through
                    // a non-local return out of forEach.
                    prevAd.adUnitId == ad.adUnitId -> {
                        LogUtil.w(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            "(" + name + StringDecoder.decode(
                                byteArrayOf(), byteArrayOf()
                            ) + maxBid + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        return null
                    }
                    // The comparison is strict. With a stored bid of 2.0 and maxBid 1.5 the result
                    // is null, while an equal bid of 1.5 lets the ad through.
                    prevAd.bid > maxBid -> {
                        LogUtil.w(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            "(" + name + StringDecoder.decode(
                                byteArrayOf(), byteArrayOf()
                            ) + prevAd.bid + StringDecoder.decode(
                                byteArrayOf(), byteArrayOf()
                            ) + maxBid + StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        return null
                    }
                }
            }
            // This is reached when nothing is stored for the name, or when no stored ad shares the
            // ad unit or outbids the winner.
            return listOf(ad)
        }
        // A null or empty filtered list falls through to here.
        return null
    }
}
