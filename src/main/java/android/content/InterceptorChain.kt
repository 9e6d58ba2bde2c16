/*
 * Combines several EventFilters. accepts asks each in insertion order and remembers the first that
 * accepts. priority then reports that filter's priority, or 200 when none accepted.
 */
package android.content

/**
 * 拦截器管理器，管理所有拦截器，记录第一个接受消息的拦截器。
 */
internal class InterceptorChain : EventFilter {

    private val interceptors: MutableList<EventFilter> = ArrayList()
    private var selected: EventFilter? = null

    fun addInterceptor(interceptor: EventFilter) {
        interceptors += interceptor
    }

    fun removeInterceptor(interceptor: EventFilter) {
        interceptors -= interceptor
    }

    override fun accepts(info: InAppMessage): Boolean {
        for (interceptor in interceptors) {
            if (interceptor.accepts(info)) {
                selected = interceptor
                return true
            }
        }
        // Clearing the selection on rejection keeps priority from reporting a stale filter.
        selected = null
        return false
    }

    override val priority: Int
        get() = selected?.priority ?: 200
}
