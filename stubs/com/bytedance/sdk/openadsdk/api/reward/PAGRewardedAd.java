// Stand-in for Pangle's rewarded ad (not rebuilt): show calls shown, reward, then dismissed.
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.StandInAd;

/**
 * Unlike Pangle, show opens no screen, grants a fixed 1 "coins" and never calls
 * onUserEarnedRewardFail.
 */
public class PAGRewardedAd extends StandInAd {
    private PAGRewardedAdInteractionListener listener;

    PAGRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void loadAd(String adUnitId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        respond(adUnitId, () -> listener.onAdLoaded(new PAGRewardedAd(adUnitId)), listener::onError);
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        post(() -> {
            PAGRewardedAdInteractionListener l = listener;
            if (l != null) {
                l.onAdShowed();
                l.onUserEarnedReward(new PAGRewardItem(1, "coins"));
                l.onAdDismissed();
            }
        });
    }
}
