// Stand-in for what AppLovin MAX's full-screen ads share (not rebuilt): load calls the listener back with
// the unit id (failing for units in AppLovinSdk.failingUnits), show calls displayed then hidden.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

abstract class FullscreenStandIn {
    final String adUnitId;
    final Map<String, Object> extraParameters = new HashMap<>();
    MaxAdListener listener;
    MaxAd loadedAd;
    boolean destroyed;

    FullscreenStandIn(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        // No network request is made: failingUnits alone decides the result.
        AppLovinSdk.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (AppLovinSdk.failingUnits.contains(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
                return;
            }
            loadedAd = new MaxAd(adUnitId, null, AppLovinSdk.revenue);
            listener.onAdLoaded(loadedAd);
        });
    }

    public boolean isReady() {
        return loadedAd != null && !destroyed;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        MaxAd ad = loadedAd;
        MaxAdListener l = listener;
        if (l == null) {
            return;
        }
        if (ad == null || destroyed) {
            AppLovinSdk.post(() -> l.onAdDisplayFailed(ad, new MaxError(-23, "Ad not ready")));
            return;
        }
        loadedAd = null;
        MaxAd shown = new MaxAd(adUnitId, placement, ad.getRevenue());
        // Displayed, the format's extra step and hidden all come in one task given to
        // AppLovinSdk.post; MAX sends hidden only when the user closes the ad.
        AppLovinSdk.post(() -> {
            l.onAdDisplayed(shown);
            onShown(shown);
            l.onAdHidden(shown);
        });
    }

    /** Between displayed and hidden: what the format adds (the reward). */
    void onShown(MaxAd ad) {
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        extraParameters.put(key, value);
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
        listener = null;
    }
}
