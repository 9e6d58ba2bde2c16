/*
 * Decides whether an in-app message is filtered out by its pushId. accepts returns true when
 * pushId matches one of three decoded values ignoring case, and it logs that match. A message flag
 * or a testable config setting returns false first, before any comparison is made. priority is
 * fixed at 3.
 */
package android.content

import com.android.content.config.ConfigSettings
import com.android.content.log.LogUtil

class InstallSourceFilter : EventFilter {
    override fun accepts(message: InAppMessage): Boolean {
        // 测试模式跳过过滤
        if (message.isTrueValue(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf())) ||
            ConfigSettings.isTestableWhenSupport(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()))) {
            // Test traffic is always let through, whatever its pushId.
            return false
        }

        // pushId 与任一指定值匹配（忽略大小写）时过滤
        val pushId = message?.pushId
        // With ignoreCase, a null pushId never equals these non-null values, so a message without
        // a pushId is not filtered.
        val shouldFilter = pushId.equals(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), true) ||
                pushId.equals(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), true) ||
                pushId.equals(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()), true)

        if (shouldFilter) {
            LogUtil.d(StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()),
                StringFogDecoder.decrypt(byteArrayOf(), byteArrayOf()) + pushId)
        }

        return shouldFilter
    }

    override val priority: Int = 3
}
