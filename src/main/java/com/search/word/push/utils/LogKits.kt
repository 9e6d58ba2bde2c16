/*
 * Writes tagged debug logs through LogUtil. Each message is cut into 4000-character chunks, and a
 * failure while logging any chunk is swallowed.
 */
package com.search.word.push.utils

import com.android.content.log.LogUtil

object LogKits {
    fun test(info: String) = print("[test]", info)
    fun tracker(info: String) = print("[tracker]", info)
    fun print(tag: String, message: String) {
        val maxLogSize = 4000
        // A 9000-character message logs [0,4000), [4000,8000) and [8000,9000). An exact multiple
        // such as 8000 ends with one empty chunk.
        for (i in 0..message.length / maxLogSize) {
            val start = i * maxLogSize
            val end = (i + 1) * maxLogSize
            val chunkEnd: Int = if (end > message.length) message.length else end
            try {
                LogUtil.d(tag, message.substring(start, chunkEnd))
            } catch (_: Exception) {
                //ignore
            }
        }
    }

    fun push(info: String) = print("[push]", info)

    fun error(info: String) = print("[error]", info)
}
