/*
 * Answers what the device's network looks like: whether it is connected, whether it has internet,
 * which transport it uses, and whether a proxy or tunnel interface is present. Capability checks
 * go through capabilities(), and getNetworkName falls back to the older NetworkInfo check when no
 * capabilities are found.
 */
package android.content

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.NetworkInterface

object NetworkUtils {
    private fun capabilities(context: Context?): NetworkCapabilities? {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean =
        capabilities(context)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    /** "wifi", "mobile", "ethernet", "vpn", "other", or "none". */
    @JvmStatic
    fun getNetworkName(context: Context): String {
        val caps = capabilities(context) ?: return if (isNetworkConnected(context)) "other" else "none"
        return when {
            // VPN is tested first, so a network that reports both the VPN and the Wi-Fi transport
            // is named "vpn", not "wifi".
            caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "vpn"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }

    /** Whether a proxy is set for the system's connections. */
    @JvmStatic
    fun isProxy(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // The system default proxy wins; the http.proxyHost JVM property is read only when there
        // is no default proxy or no ConnectivityManager.
        val host = cm?.defaultProxy?.host ?: System.getProperty("http.proxyHost")
        return !host.isNullOrEmpty()
    }

    /** Whether a tunnel (VPN) interface is up. */
    @JvmStatic
    fun hasTunnelInterfaceUp(): Boolean = runCatching {
        // Any failure while listing the interfaces, such as a SecurityException, becomes false
        // through runCatching; a null enumeration counts as no interfaces.
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().any {
            it.isUp && (it.name.startsWith("tun") || it.name.startsWith("ppp") || it.name.startsWith("ipsec"))
        }
    }.getOrDefault(false)
}
