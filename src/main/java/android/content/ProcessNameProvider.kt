/*
 * Interface providing the current process name; cross defaults to false.
 */
package android.content

/**
 * 返回进程名生产者，不应该返回`null`。
 */
internal interface ProcessNameProvider : AbProvider {
    fun getProcessName(cross: Boolean = false): String
}
