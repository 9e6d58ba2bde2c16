package android.app

import com.android.content.advertise.AdFormat

/**
 * The load strategy that SessionLoadStrategy drives: by the config's mode (ConfigParams.getMode) it loads a
 * format's ads all at once (mode 1, AdRequestLoader) or as a waterfall (else, WaterfallLoader).
 */
class AdSession(mode: Int) {
    private val slot: AdSlot = if (mode == 1) AdRequestLoader() else WaterfallLoader()

    fun load(format: AdFormat, groups: Map<String, List<BaseAd>>) {
        val ads = mutableListOf<BaseAd>()
        groups.values.forEach { ads.addAll(it) }
        slot.performLoad(format, ads)
    }

    fun cancel() {
        slot.listener = null
        slot.stop()
    }

    fun isReady(): Boolean = slot.ready

    fun setListener(binder: AdBinder) {
        slot.config = binder
    }

    fun setCallback(callback: AdListener2) {
        slot.listener = callback
    }
}
