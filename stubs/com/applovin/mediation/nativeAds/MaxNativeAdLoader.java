// Stand-in for AppLovin MAX's native ad loader (not rebuilt): load calls the listener back with the unit id
// and a view (the one given, or a new empty one), failing for units in AppLovinSdk.failingUnits.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private String placement;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView view) {
        AppLovinSdk.post(() -> {
            MaxNativeAdListener l = listener;
            if (destroyed || l == null) {
                return;
            }
            if (AppLovinSdk.failingUnits.contains(adUnitId)) {
                l.onNativeAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
                return;
            }
            MaxNativeAdView adView = view != null ? view : new MaxNativeAdView(null, context);
            adView.render(adUnitId);
            l.onNativeAdLoaded(adView, new MaxAd(adUnitId, placement, AppLovinSdk.revenue));
        });
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
