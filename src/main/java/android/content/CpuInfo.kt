/*
 * Reports the CPU core count and the highest maximum frequency across cores, and caches each value
 * in a field. getMaxFrequency lists the entries of a system directory whose names match a pattern.
 * It reads one line from a file under each matching entry and keeps the largest value. An error is
 * logged, and the best value found so far is still cached.
 */
package android.content

import com.android.content.log.LogUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CpuInfo {
    // 全局缓存（类加载时初始化）
    private var cachedCoreCount: Int = -1
    /**
     * -1 means the value has not been read yet; any other value, including 0, is returned as is.
     */
    private var cachedMaxFreq: Long = -1

    /**
     * Reads availableProcessors on the IO dispatcher the first time, then returns the cached
     * count.
     */
    suspend fun getCoreCount(): Int {
        if (cachedCoreCount != -1) return cachedCoreCount
        val coreCount = withContext(Dispatchers.IO) {
            Runtime.getRuntime().availableProcessors()
        }
        cachedCoreCount = coreCount
        return coreCount
    }

    fun getMaxFrequency(): Long {
        if (cachedMaxFreq != -1L) return cachedMaxFreq

        var maxFreq = 0L
        try {
            val cpuDir = File(StringFogDecoder.decrypt(
                byteArrayOf(),
                byteArrayOf()
            ))
            if (!cpuDir.exists()) {
                // Returns 0 without caching, so the next call checks the directory again.
                return 0L
            }

            // listFiles returns null when the directory can't be listed, and that case also
            // returns 0 uncached.
            val cpuCores = cpuDir.listFiles { dir, name -> isCpuDirectory(dir, name) }
            if (cpuCores == null) {
                return 0L
            }
            // 读取每个核心的频率
            cpuCores.forEach { core ->
                val freqFile = File(StringFogDecoder.decrypt(
                    byteArrayOf(),
                    byteArrayOf()
                ) + core.name + StringFogDecoder.decrypt(
                    byteArrayOf(),
                    byteArrayOf()
                ))
                if (!freqFile.exists()) {
                    return@forEach
                }

                val bufferedReader = BufferedReader(FileReader(freqFile))
                // Only the first line is read; trim removes characters at or below a space before
                // the text is parsed.
                val trimmed = bufferedReader.readLine().trim { it <= ' ' }
                bufferedReader.close()
                val freq = trimmed.toLong()
                // Negative readings count as 0, so readings of 1800000, -1 and 2400000 give
                // 2400000.
                maxFreq = max(maxFreq, max(0L, freq))
            }
        } catch (throwable: Throwable) {
            // A failure on any core ends the scan, but the maximum found before it is still cached
            // below.
            LogUtil.e(
                StringFogDecoder.decrypt(
                    byteArrayOf(),
                    byteArrayOf(),
                ),
                throwable
            )
        }
        cachedMaxFreq = maxFreq
        return maxFreq
    }

    private fun isCpuDirectory(dir: File, name: String): Boolean {
        // Builds a new Regex on every call and matches the whole entry name against it.
        return Regex(StringFogDecoder.decrypt(
            byteArrayOf(),
            byteArrayOf()
        )).matches(name)
    }
}
