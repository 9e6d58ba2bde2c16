package android.app

// Told by an AdConfigSlot whether its config item could be had.
interface AdSlotListener {
    fun onAdLoaded(item: ItemData)

    fun onAdUnavailable()
}
