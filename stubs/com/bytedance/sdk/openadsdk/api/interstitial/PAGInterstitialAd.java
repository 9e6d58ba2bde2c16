// Stand-in for Pangle's interstitial ad (not rebuilt): show calls shown then dismissed.
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.StandInAd;

/**
 * Unlike Pangle, show opens no screen and ignores the activity; dismissal follows at once.
 */
public class PAGInterstitialAd extends StandInAd {
    private PAGInterstitialAdInteractionListener listener;

    PAGInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void loadAd(String adUnitId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        respond(adUnitId, () -> listener.onAdLoaded(new PAGInterstitialAd(adUnitId)), listener::onError);
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        post(() -> {
            PAGInterstitialAdInteractionListener l = listener;
            if (l != null) {
                l.onAdShowed();
                l.onAdDismissed();
            }
        });
    }
}
