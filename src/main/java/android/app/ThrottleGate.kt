package android.app

/** A scheduled config of the polling: due once its refresh time (the config's duration) has passed since it was last due. */
class ThrottleGate(var owner: ItemData) {
    private var since = System.currentTimeMillis()

    fun isDue(): Boolean {
        val now = System.currentTimeMillis()
        if (now - since < owner.options.duration) return false
        since = now
        return true
    }
}
