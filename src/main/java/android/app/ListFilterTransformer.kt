/*
 * Regroups a map of ad lists for one item. It pulls ads of one type out of a source list and
 * strips them from the list stored under a result key. The first eligible strategy then picks
 * which of them to add back under another key. When grouping is disabled for the item, or no ads
 * of that type exist, it logs and returns the input map unchanged. The input map is never mutated;
 * all changes go into a copy.
 */
package android.app

import com.android.content.log.LogUtil

class ListFilterTransformer : AdNetworkAdapter.AdGrouper {
    /**
     * Tried in this order; only the first whose isEligible accepts the item and index is used.
     */
    @JvmField
    val strategies = listOf(
        GroupFilter(),
        BidFilter(),
        ThrottledCheckFilter()
    )

    override fun groupByType(
        map: Map<String, List<BaseAd>>,
        item: ItemData,
        index: Int
    ): Map<String, List<BaseAd>> {
        if (!item.options.groupingEnabled) {
            val tag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val message = StringBuilder("(").append(item.name)
            LogAppender.appendAndLog(
                message,
                StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()),
                LogUtil,
                tag
            )
            return map
        }

        val sourceAds = map[StringDecoder.decode(byteArrayOf(), byteArrayOf())]
        val typeBAds = sourceAds?.filter {
            it.type == StringDecoder.stringFog.decrypt(
                byteArrayOf(),
                byteArrayOf()
            )
        }
        // Null also covers a source key that is absent from the map.
        if (typeBAds.isNullOrEmpty()) {
            val fog = StringDecoder.stringFog
            LogUtil.w(
                fog.decrypt(byteArrayOf(), byteArrayOf()),
                "(" + item.name + fog.decrypt(byteArrayOf(), byteArrayOf())
            )
            return map
        }

        // The copy leaves the caller's map as is; the list written just below holds the source ads
        // without the extracted type.
        val resultMap = map.toMutableMap()
        resultMap[StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())] =
            sourceAds.orEmpty().filter { it.type != StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()) }

        var filteredA: List<BaseAd>? = null
        for (strategy in strategies) {
            if (strategy.isEligible(item, index)) {
                filteredA = strategy.selectAds(resultMap, typeBAds)
                break
            }
        }

        // If no strategy is eligible or the chosen one selects nothing, the result keeps only the
        // stripped list. Otherwise the selected ads are appended to a copy of the list read under
        // the result key, or stored alone when that key has no list.
        if (!filteredA.isNullOrEmpty()) {
            val finalA = resultMap[StringDecoder.stringFog.decrypt(
                byteArrayOf(),
                byteArrayOf()
            )]?.toMutableList()
            val typeAKey = StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf())
            if (finalA != null) {
                finalA.addAll(filteredA)
            }
            resultMap[typeAKey] = finalA ?: filteredA
        }
        return resultMap
    }
}
