/*
 * Tracks pending ad requests by name and runs one repeating coroutine that checks them every
 * POLLING_INTERVAL_MS. On each tick, every gate whose isDue() is true is reported to every
 * registered listener with the gate's current owner. schedule adds or refreshes an entry and
 * starts the loop if needed. unschedule removes an entry and cancels the loop once the map is
 * empty.
 */
package android.app

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val POLLING_INTERVAL_MS = 1_000L

class AdPollingScheduler {
    /**
     * A non-null value means the loop is running; startPolling checks it and unschedule clears it.
     */
    private var pollingJob: Job? = null
    /**
     * There is one gate per request name, and requests without a usable name are never stored
     * here.
     */
    private val pendingAds = ConcurrentHashMap<String, ThrottleGate>()
    @JvmField
    val listeners = ConcurrentLinkedQueue<AdEventSource.AdResultListener>()

    /**
     * A null listener is ignored; adding the same listener twice makes it receive each result
     * twice.
     */
    fun addListener(listener: AdEventSource.AdResultListener?) {
        listener?.let { listeners.add(it) }
    }

    fun removeListener(listener: AdEventSource.AdResultListener?) {
        if (listener != null) listeners.remove(listener)
    }

    fun schedule(adRequest: ItemData) {
        // A duration of zero or less is treated as a removal request.
        if (adRequest.options.duration <= 0L) {
            unschedule(adRequest)
            return
        }

        // A null or empty name stores nothing, but polling is still started below.
        adRequest.name
            ?.takeIf { it.isNotEmpty() }
            ?.let { id ->
                val gate = pendingAds[id]
                if (gate == null) {
                    pendingAds[id] = ThrottleGate(adRequest)
                } else {
                    // The existing gate is kept and only its owner is replaced, so rescheduling a
                    // name does not create a new gate.
                    gate.owner = adRequest
                }
            }

        startPolling()
    }

    fun unschedule(adRequest: ItemData) {
        // A request with no name returns early and leaves the polling job untouched.
        val id = adRequest.name ?: return
        pendingAds.remove(id)
        // With two ads pending, removing one keeps polling and removing the second cancels it.
        if (pendingAds.isEmpty()) {
            pollingJob?.cancel()
            pollingJob = null
        }
    }

    fun startPolling() {
        if (pollingJob != null) return

        // Checks every pending ad once per interval and notifies all listeners of the due ones.
        pollingJob = MainScope.scope.launch {
            // The first check happens one full interval after the loop starts.
            delay(POLLING_INTERVAL_MS)
            while (true) {
                pendingAds.values.forEach { gate ->
                    if (gate.isDue()) listeners.forEach { it.onResult(gate.owner) }
                }
                delay(POLLING_INTERVAL_MS)
            }
        }
    }
}
