// Stand-in for Pangle's banner ad (not rebuilt): gives an empty view and reports it shown when it is taken.
package com.bytedance.sdk.openadsdk.api.banner;

import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.StandInAd;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

/**
 * loadAd ignores the request's size, which Pangle uses to size the banner.
 */
public class PAGBannerAd extends StandInAd {
    private PAGBannerAdInteractionListener listener;
    private View bannerView;

    PAGBannerAd(String adUnitId) {
        super(adUnitId);
    }

    public static void loadAd(String adUnitId, PAGBannerRequest request, PAGBannerAdLoadListener listener) {
        respond(adUnitId, () -> listener.onAdLoaded(new PAGBannerAd(adUnitId)), listener::onError);
    }

    public void setAdInteractionListener(PAGBannerAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        if (bannerView == null) {
            bannerView = new FrameLayout(PAGSdk.context);
            post(() -> {
                if (listener != null) {
                    listener.onAdShowed();
                }
            });
        }
        return bannerView;
    }

    public void destroy() {
        listener = null;
        bannerView = null;
    }
}
