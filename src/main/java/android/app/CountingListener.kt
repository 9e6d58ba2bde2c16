package android.app

/** Hands the load callbacks on to [target] and counts the ads of the last load that are still pending. */
class CountingListener(target: AdListener2) : ForwardingAdCallback(target) {
    var pending = 0
        private set

    fun updatePendingCount(groups: Map<String, List<BaseAd>>) {
        pending = groups.values.sumOf { it.size }
    }

    override fun onAdLoaded(baseAd: BaseAd?) {
        if (pending > 0) pending--
        super.onAdLoaded(baseAd)
    }

    override fun onAdLoadFailed(errCode: Int, errMsg: String?) {
        if (pending > 0) pending--
        super.onAdLoadFailed(errCode, errMsg)
    }
}
