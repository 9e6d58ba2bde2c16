/*
 * Narrows a map of adapter lists, keyed by group, before handing it to an AdSession.
 * filterAdapters reads the groups stored for the format and drops every input key that names a
 * stored group. It keeps one fixed group key in play unless that group holds ads that cannot show.
 * load passes the narrowed map to the CountingListener installed by setCallback, then to the
 * engine, and reports whether nothing was dropped. cancel and isReady forward to the engine;
 * setListener and setCallback return this so calls can be chained.
 */
package android.app

import com.android.content.advertise.AdFormat
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

class SessionLoadStrategy(adUnitType: Int) : AdLoadStrategy {

    @JvmField
    val engine: AdSession = AdSession(adUnitType)

    @JvmField
    var handler: CountingListener? = null

    fun filterAdapters(format: AdFormat, map: Map<String, List<BaseAd>>): Map<String, List<BaseAd>> {
        val groups = AdManager.adStore.getAdGroups(format.id, 1)
        val networkIds = groups?.keys
        // cacheList holds the entries of one fixed group that cannot show. It is null when no
        // groups are stored or that group is absent.
        val cacheList = groups?.get(StringDecoder.decrypt(byteArrayOf(), byteArrayOf()))?.filter {
            !it.canShow()
        }
        // Without such entries the excluded keys are all group keys except one
        val networks: Collection<String>? = if (cacheList.isNullOrEmpty()) {
            networkIds?.filterNot { it == StringDecoder.decrypt(byteArrayOf(), byteArrayOf()) }
        } else {
            networkIds
        }
        // A null or empty networks leaves the input map unchanged. Example: input keys {X, K, Z},
        // stored groups {X, K}, with K the fixed key. If K has no unshowable entries, networks is
        // [X] and cur keeps K and Z; otherwise networks is [X, K] and cur keeps only Z.
        val cur =
            (if (!networks.isNullOrEmpty()) map.filterKeys { key -> !networks.contains(key) } else map)
        // The summary is built only when logging is enabled, so the per-key walk costs nothing
        // otherwise.
        if (ConfigSettings.LOG_ENABLE) {
            LogUtil.v(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())) {
                appendLogDetails(format, networks, map, groups, cacheList, cur, this)
            }
        }
        return cur
    }

    override fun load(format: AdFormat, map: Map<String, List<BaseAd>>): Boolean {
        val cur = filterAdapters(format, map)
        // With nothing left, the engine is not started and the pending count is left as it was.
        if (cur.isEmpty()) {
            return false
        }

        // True only when no key was removed, since cur is always a filtered subset of map.
        val canShowAll = cur.size == map.size

        // handler is null until setCallback has run, and then no pending count is kept.
        this.handler?.updatePendingCount(cur)
        this.engine.load(format, cur)
        return canShowAll
    }

    override fun cancel() {
        this.engine.cancel()
    }

    override fun isReady(): Boolean {
        return this.engine.isReady()
    }

    override fun setListener(e: AdBinder): AdLoadStrategy {
        engine.setListener(e)
        return this
    }

    override fun setCallback(f: AdListener2): AdLoadStrategy {
        // Wrapping the callback lets load update its pending count. A second setCallback replaces
        // the wrapper seen by both this strategy and the engine.
        val handler = CountingListener(f)
        this.handler = handler
        this.engine.setCallback(handler)
        return this
    }

    companion object {
        /**
         * Writes a summary of the filtering into sb. It always writes the format id. For each
         * input key other than one fixed key, it writes the key with the size and subcategories of
         * its stored group. For a second fixed key, it first writes the count and subcategories of
         * the group's showable entries, then lists cacheList in place of the group. It ends with
         * one of two texts, depending on whether cur is empty. No per-key detail is written when
         * keys is null or empty.
         */
        private fun appendLogDetails(
            format: AdFormat,
            keys: Collection<String>?,
            map: Map<String, List<BaseAd>>,
            groups: Map<String, List<BaseAd>>?,
            cacheList: List<BaseAd>?,
            cur: Map<String, List<BaseAd>>,
            sb: StringBuilder
        ) {
            sb.append(StringDecoder.decrypt(byteArrayOf(), byteArrayOf())).append(format.id).append(
                StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())
            )
            if (keys.isNullOrEmpty()) {
                sb.append(
                    StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())
                )
            } else {
                map.keys.forEach { key ->
                    var groupList = groups?.get(key)
                    if (StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf()) != key) {
                        if (StringDecoder.impl.decrypt(
                                byteArrayOf(), byteArrayOf()
                            ) == key
                        ) {
                            val filtered = groupList?.filterTo(ArrayList(), { it.canShow() })
                            sb.append(
                                StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())
                            ).append(filtered?.size ?: 0).append('(')
                            filtered?.takeIf { it.isNotEmpty() }
                                ?.forEach { adapter ->
                                    sb.append(adapter.subcategory + ",")
                                }
                            sb.append(
                                StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())
                            )
                            groupList = cacheList
                        }
                        sb.append(key).append('_').append(groupList?.size ?: 0).append('(')
                        groupList?.takeIf { it.isNotEmpty() }
                            ?.forEach { adapter ->
                                sb.append(adapter.subcategory + ",")
                            }
                        sb.append(
                            StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())
                        )
                    }
                }
                sb.append(
                    if (cur.isEmpty()) {
                        StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())
                    } else {
                        StringDecoder.impl.decrypt(byteArrayOf(), byteArrayOf())
                    }
                )
            }
        }
    }
}
