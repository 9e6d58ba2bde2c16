/*
 * Callbacks a wrapped ad uses to tell its owner about load, display, click, hide and error events;
 * failures pass a numeric code and message instead of the ad.
 */
package android.app;

public interface AdListener2 {
    void onAdClicked(BaseAd baseAd);

    void onAdDisplayFailed(int errCode, String errMsg);

    void onAdDisplayed(BaseAd baseAd);

    void onAdDismissed();

    void onAdError(int errCode, String errMsg);

    void onAdExpired(BaseAd baseAd);

    void onAdHidden(BaseAd baseAd);

    void onAdLoadFailed(int errCode, String errMsg);

    void onAdLoaded(BaseAd baseAd);

    void onAdUnavailable(BaseAd baseAd);

    void onStateChanged(boolean isReady);
}
