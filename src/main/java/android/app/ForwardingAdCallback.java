/*
 * Gives loaders a base that passes each AdListener2 callback through unchanged. A subclass
 * overrides only the calls it tracks and calls super to keep the wrapped listener informed, as
 * CountingListener does when it counts down pending loads.
 */
package android.app;

/** An ad listener that hands every call on to the listener it wraps (if any); loaders override the calls they watch. */
public class ForwardingAdCallback implements AdListener2 {

    /**
     * May be null; each method checks it first, so a forwarder built without a target drops every
     * call instead of throwing.
     */
    public final AdListener2 request;

    public ForwardingAdCallback(AdListener2 request) {
        this.request = request;
    }

    @Override
    public void onAdClicked(BaseAd baseAd) {
        if (request != null) request.onAdClicked(baseAd);
    }

    @Override
    public void onAdDisplayFailed(int errCode, String errMsg) {
        if (request != null) request.onAdDisplayFailed(errCode, errMsg);
    }

    @Override
    public void onAdDisplayed(BaseAd baseAd) {
        if (request != null) request.onAdDisplayed(baseAd);
    }

    @Override
    public void onAdDismissed() {
        if (request != null) request.onAdDismissed();
    }

    @Override
    public void onAdError(int errCode, String errMsg) {
        if (request != null) request.onAdError(errCode, errMsg);
    }

    @Override
    public void onAdExpired(BaseAd baseAd) {
        if (request != null) request.onAdExpired(baseAd);
    }

    @Override
    public void onAdHidden(BaseAd baseAd) {
        if (request != null) request.onAdHidden(baseAd);
    }

    @Override
    public void onAdLoadFailed(int errCode, String errMsg) {
        if (request != null) request.onAdLoadFailed(errCode, errMsg);
    }

    @Override
    public void onAdLoaded(BaseAd baseAd) {
        if (request != null) request.onAdLoaded(baseAd);
    }

    @Override
    public void onAdUnavailable(BaseAd baseAd) {
        if (request != null) request.onAdUnavailable(baseAd);
    }

    @Override
    public void onStateChanged(boolean isReady) {
        // The flag is passed on untouched; apart from the target, this class keeps no state of its
        // own.
        if (request != null) request.onStateChanged(isReady);
    }
}
