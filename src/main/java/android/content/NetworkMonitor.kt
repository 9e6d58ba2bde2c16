/*
 * Tracks whether the device is online and exposes it as a StateFlow. register sets up a
 * NetworkStateReceiver and a default-network callback. The callback logs every network event, but
 * only availability and loss recompute connectivity and push it through updateState. Updates are
 * applied on the UI thread and published only when the value changes, so collectors never see the
 * same value twice in a row.
 */
package android.content

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import com.android.content.core.network.NetworkStateReceiver
import com.android.content.log.LogUtil
import com.android.content.utils.thread.ThreadUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object NetworkMonitor {

    // Logs network changes and refreshes the connectivity state when a network comes or goes.
    @JvmStatic
    private val callback = object : ConnectivityManager.NetworkCallback() {

        // Re-reads overall connectivity through NetworkUtils instead of assuming true, then
        // publishes that result.
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            val connected = NetworkUtils.isNetworkConnected(application)
            updateState(connected)
            LogUtil.d(i1.a(byteArrayOf(), byteArrayOf())) {
                append(i1.a(byteArrayOf(), byteArrayOf()) + network)
                    .append("\n")
                    .append(i1.a(byteArrayOf(), byteArrayOf()) + connected)
            }
        }

        // Only logs; a change in blocked status leaves the published state as it is.
        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            super.onBlockedStatusChanged(network, blocked)
            LogUtil.d(i1.a(byteArrayOf(), byteArrayOf())) {
                append(i1.a(byteArrayOf(), byteArrayOf()) + network)
                    .append("\n")
                    .append(i1.a(byteArrayOf(), byteArrayOf()) + blocked)
            }
        }

        // Only logs; capability changes do not alter the published state.
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            LogUtil.d(i1.a(byteArrayOf(), byteArrayOf())) {
                append(i1.a(byteArrayOf(), byteArrayOf()) + network)
                    .append("\n")
                    .append(i1.a(byteArrayOf(), byteArrayOf()) + networkCapabilities)
            }
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            LogUtil.d(i1.a(byteArrayOf(), byteArrayOf())) {
                append(i1.a(byteArrayOf(), byteArrayOf()) + network)
                    .append("\n")
                    .append(i1.a(byteArrayOf(), byteArrayOf()) + linkProperties)
            }
        }

        // Only logs; the state is recomputed when onLost arrives for this network.
        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            LogUtil.d(i1.a(byteArrayOf(), byteArrayOf()), i1.a(byteArrayOf(), byteArrayOf()) + network)
        }

        // Connectivity is re-read rather than set to false, so the published value reflects
        // whatever connection NetworkUtils still reports.
        override fun onLost(network: Network) {
            super.onLost(network)
            val connected = NetworkUtils.isNetworkConnected(application)
            updateState(connected)
            LogUtil.d(i1.a(byteArrayOf(), byteArrayOf())) {
                append(i1.a(byteArrayOf(), byteArrayOf()) + network)
                    .append("\n")
                    .append(i1.a(byteArrayOf(), byteArrayOf()) + connected)
            }
        }

        // Only logs; no state update happens here.
        override fun onUnavailable() {
            super.onUnavailable()
            LogUtil.d(i1.a(byteArrayOf(), byteArrayOf()), i1.a(byteArrayOf(), byteArrayOf()))
        }
    }

    /**
     * Kept so unregister can reach the receiver; it stays null until register runs.
     */
    @JvmStatic
    private var receiver: NetworkStateReceiver? = null

    /**
     * Acts on the stored receiver only, and does nothing if register was never called.
     */
    fun unregister(context: Context) {
        receiver?.unregister(context)
    }

    /**
     * Starts at false, so collectors see offline until the first update lands.
     */
    @JvmStatic
    private val mutableState = MutableStateFlow(false)

    val state: StateFlow<Boolean> = mutableState

    /**
     * The equality check skips a redundant emit; tryEmit on a MutableStateFlow always succeeds, so
     * its result is not checked.
     */
    @JvmStatic
    private fun setStateValue(isOk: Boolean) {
        if (mutableState.value != isOk) {
            mutableState.tryEmit(isOk)
        }
    }

    /**
     * Stores the receiver before registering the callback. If the ConnectivityManager service is
     * null, the callback is simply not registered. When a default network already exists, the
     * system calls onAvailable right away, which seeds the state.
     */
    fun register(context: Context) {
        this.receiver = NetworkStateReceiver.register(context)
        context.getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(callback)
    }

    /**
     * Routes the write through ThreadUtils.runOnUiThread, so state changes are applied on the UI
     * thread and not on the thread that delivers the network callbacks.
     */
    fun updateState(state: Boolean) {
        ThreadUtils.runOnUiThread {
            setStateValue(state)
        }
    }
}
