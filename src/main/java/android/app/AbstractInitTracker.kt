/*
 * Base for adapters that let one config response through to handleEvent and pass an initialization
 * callback to every registered listener. The initialized flag acts as a one-shot gate: setConfig
 * clears it on the first call, and later calls return early until setInitialized(true) reopens it.
 * Listeners live in a concurrent queue, so iteration tolerates adds and removals made meanwhile.
 */
package android.app

import java.util.concurrent.ConcurrentLinkedQueue

abstract class AbstractInitTracker : AdNetworkAdapter {
    @JvmField
    val listeners = ConcurrentLinkedQueue<AdNetworkAdapter.InitializationListener>()

    @JvmField
    var initialized = true

    fun isInitialized(): Boolean = initialized
    fun setInitialized(value: Boolean) {
        initialized = value
    }

    // Only the first config is handled
    override fun setConfig(response: AdResponse) {
        if (!initialized) {
            return
        }
        // Cleared before the slot check, so a response whose slot matches still uses up the single
        // pass.
        initialized = false
        val adId = response.adId ?: ""
        val adUrl = response.adUrl ?: ""

        if (isSameSlot(adId, adUrl)) {
            return
        }

        handleEvent(response)
    }

    abstract fun handleEvent(response: AdResponse)

    /**
     * True only once the gate has closed and the given id and url are not the same slot.
     */
    fun isBlocked(adId: String, adUrl: String): Boolean =
        !isSameSlot(adId, adUrl) && !initialized

    fun notifyInitialized() {
        for (listener in listeners) {
            listener.onInitialized()
        }
    }

    fun editStore(value: String, edit: Editor.() -> Unit) {
        EventFactory
            .editor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .put(StringDecoder.stringFog.decrypt(byteArrayOf(), byteArrayOf()), value)
            .also(edit)
            .commit()
    }

    override fun removeListener(listener: AdNetworkAdapter.InitializationListener) {
        listeners.remove(listener)
    }

    override fun setListener(initializationListener: AdNetworkAdapter.InitializationListener?) {
        // Null is ignored; adding the same listener twice means it is notified twice.
        val listener = initializationListener ?: return
        listeners.add(listener)
    }
}
