// Stand-in for Pangle's native ad content (not rebuilt): texts naming the unit, no icon, an empty media view.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;
import android.view.View;

public class PAGNativeAdData {
    private final String adUnitId;
    private final Context context;

    PAGNativeAdData(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public View getAdLogoView() {
        return null;
    }

    public PAGMediaView getMediaView() {
        return context != null ? new PAGMediaView(context) : null;
    }

    public PAGImageItem getIcon() {
        return null;
    }

    public String getTitle() {
        return adUnitId;
    }

    public String getDescription() {
        return "Stand-in ad";
    }

    public String getButtonText() {
        return "Open";
    }
}
