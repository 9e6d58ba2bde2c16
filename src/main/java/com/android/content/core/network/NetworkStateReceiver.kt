/*
 * Listens for one broadcast action and, when it arrives, checks connectivity through NetworkUtils,
 * pushes the result into NetworkMonitor and logs it. The companion register creates and registers
 * an instance with a one-action filter. The caller keeps that instance and passes it back to
 * unregister with a context.
 */
package com.android.content.core.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.NetworkMonitor
import android.content.NetworkUtils
import android.content.StringFogDecoder
import com.android.content.log.LogUtil

class NetworkStateReceiver : BroadcastReceiver() {

    companion object {
        /**
         * On success returns the newly created receiver; each call registers a separate instance,
         * so calling it twice leaves two receivers active.
         */
        fun register(context: Context): NetworkStateReceiver? {
            val receiver = NetworkStateReceiver()
            val filter = IntentFilter()
            filter.addAction(StringFogDecoder.decode(byteArrayOf(), byteArrayOf()))
            context.registerReceiver(receiver, filter)
            return receiver
        }
    }

    fun unregister(context: Context) {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Only intents whose action equals the decoded string are handled. A null intent gives a
        // null action and is skipped.
        if (StringFogDecoder.decode(byteArrayOf(), byteArrayOf()) == intent?.action) {
            val isNetworkConnected = NetworkUtils.isNetworkConnected(context)
            NetworkMonitor.updateState(isNetworkConnected)
            LogUtil.d(
                StringFogDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringFogDecoder.decode(byteArrayOf(), byteArrayOf()) + isNetworkConnected
            )
        }
    }
}
