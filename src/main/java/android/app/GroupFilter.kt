/*
 * Serves as an AdSelector that rejects items of kind 1 or 2 and, when selecting, moves labelled
 * ads from one pool to the end of the candidate list. isEligible ignores mode and decides only
 * from options.kind. selectAds takes sortDescending(disabled), then rewrites the pools map as a
 * side effect whenever ads are moved.
 */
package android.app

import android.app.StringDecoder as TextDecryptor
import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

class GroupFilter : AdSelector() {
    override fun isEligible(data: ItemData, mode: Int): Boolean {
        // A null name falls back to "" so the log concatenation needs no null check.
        val unitName: String = data.name ?: ""
        val eventType: Int = data.options.kind

        // 优先处理事件类型2和1：直接阻塞并返回false
        when (eventType) {
            // Kinds 1 and 2 behave identically: log a warning and reject, so kind 2 returns false
            // whatever mode is.
            1 -> {
                LogUtil.w(
                    TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    "(" + unitName + TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf()) + eventType + TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf())
                )
                return false
            }
            2 -> {
                LogUtil.w(
                    TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    "(" + unitName + TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf()) + eventType + TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf())
                )
                return false
            }
            // 其他类型不拦截，继续执行后续逻辑
            else -> {
                // Any other kind, e.g. 0 or 3, only logs at info level and reaches return true.
                LogUtil.i(
                    TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                    "(" + unitName + TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf())
                )
            }
        }

        // 非2/1事件，返回true，允许继续执行
        return true
    }

    override fun selectAds(pools: MutableMap<String, List<BaseAd>>, disabled: List<BaseAd>?): List<BaseAd>? {
        // 排序得到可用单元列表
        val enabledList = sortDescending(disabled)

        // 打印广告
        if (ConfigSettings.LOG_ENABLE) {
            if (enabledList != null) {
                for (each in enabledList) {
                    LogUtil.d(
                        TextDecryptor.decrypt(byteArrayOf(), byteArrayOf()),
                        "(" + each.itemData?.name + TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf()) + each.unitId + TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf()) + each.info() + TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf())
                    )
                }
            }
        }

        // 取出指定池子里的数据
        val pooled = pools[TextDecryptor.decrypt(byteArrayOf(), byteArrayOf())]
        // Pool ads are partitioned by label, keeping their order: matches go to notInEnabledList,
        // the rest to remaining.
        val remaining: MutableList<BaseAd> =
            ArrayList() // 按标签区分留在池中的和需要移到最后的
        val notInEnabledList: MutableList<BaseAd> = ArrayList()
        if (pooled != null) {
            for (u in pooled) {
                if (u.label() == TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf())) {
                    notInEnabledList.add(u)
                } else {
                    remaining.add(u)
                }
            }
            // The pools map is only rewritten when something matched; otherwise the pool is
            // untouched and enabledList is returned as is.
            if (!notInEnabledList.isEmpty()) {
                //说明池里有需要放到最后请求的广告
                pools[TextDecryptor.impl.decrypt(byteArrayOf(), byteArrayOf())] = remaining //原池子中数据更新
                // 将这些广告添加到最后
                var finalUnitList: MutableList<BaseAd> = notInEnabledList
                // Appending to a copy leaves enabledList itself unchanged. Example: enabledList
                // [A, B] and pool [C (matching), D] leave [D] in the pool and return [A, B, C]; a
                // null enabledList returns just [C].
                if (enabledList != null) {
                    val merged = enabledList.toMutableList()
                    merged.addAll(notInEnabledList)
                    finalUnitList = merged
                }
                return finalUnitList
            }
        }
        return enabledList
    }
}
