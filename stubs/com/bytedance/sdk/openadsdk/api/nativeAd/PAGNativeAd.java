// Stand-in for Pangle's native ad (not rebuilt): registering its views reports it shown.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.StandInAd;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.List;

/**
 * Registering ignores all views and keeps no listener, so unlike Pangle clicks are never reported.
 */
public class PAGNativeAd extends StandInAd {
    PAGNativeAd(String adUnitId) {
        super(adUnitId);
    }

    public static void loadAd(String adUnitId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        respond(adUnitId, () -> listener.onAdLoaded(new PAGNativeAd(adUnitId)), listener::onError);
    }

    public PAGNativeAdData getNativeAdData() {
        return new PAGNativeAdData(adUnitId, PAGSdk.context);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        post(listener::onAdShowed);
    }
}
