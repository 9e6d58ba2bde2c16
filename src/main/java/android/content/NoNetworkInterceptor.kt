/*
 * Has accepts return true, and logs, only when NetworkUtils reports no network available;
 * otherwise it returns false at priority 1.
 */
package android.content

import com.android.content.log.LogUtil

class NoNetworkInterceptor : EventFilter {

    override val priority: Int = 1

    override fun accepts(info: InAppMessage): Boolean {
        if (NetworkUtils.isNetworkAvailable(application)) {
            return false
        }
        LogUtil.d(i1.a(byteArrayOf(), byteArrayOf()), i1.a(byteArrayOf(), byteArrayOf()))
        return true
    }
}
