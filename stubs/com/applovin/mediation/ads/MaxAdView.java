// Stand-in for AppLovin MAX's banner view (not rebuilt): an empty view; load calls the listener back with the
// unit id (failing for units in AppLovinSdk.failingUnits); auto refresh is only recorded.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra and local extra parameters go into one map that nothing reads, so unlike the SDK they
 * change nothing about a load.
 */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Map<String, Object> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private String placement;
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppLovinSdk.post(() -> {
            MaxAdViewAdListener l = listener;
            if (destroyed || l == null) {
                return;
            }
            if (AppLovinSdk.failingUnits.contains(adUnitId)) {
                l.onAdLoadFailed(adUnitId, new MaxError(204, "No fill"));
            } else {
                l.onAdLoaded(new MaxAd(adUnitId, placement, AppLovinSdk.revenue));
            }
        });
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        extraParameters.put(key, value);
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public boolean isAutoRefreshing() {
        return autoRefresh;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
