/*
 * Loads a Pangle rewarded ad, keeps the loaded PAGRewardedAd, and turns its interaction callbacks
 * into reports to BaseAd and calls on an AdListener2. The listener is attached through copyWith,
 * which sets it on this same object rather than on a copy. The field is read when each callback
 * fires, so the listener must be attached before the load finishes to hear the result. The loaded
 * ad serves as both the PangleAd and the bidding client, so win and loss reports from
 * PangleBiddingAd reach Pangle only after a successful load.
 */
package android.app;

import com.android.content.BasementManager;
import com.android.content.advertise.AdFormat;
import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

// Pangle rewarded ad, built as PangleInterstitialAd is; the reward comes through onAdExpired, which the reward
// listeners take as the reward.
public final class PangleRewardedAd extends PangleBiddingAd {
    public PAGRewardedAd ad;
    public AdListener2 listener;

    public PangleRewardedAd(AdRequestConfig config) {
        super(config.adUnitId, config.tag);
    }

    @Override
    public String getCategory() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public PangleAd getPangleAd() {
        return this.ad;
    }

    @Override
    public PAGClientBidding getBiddingClient() {
        return this.ad;
    }

    @Override
    public void onDestroy() {
        this.ad = null;
        this.listener = null;
    }

    /**
     * Shows the loaded ad on BasementManager's top activity and returns true; before a load, or
     * after onDestroy, nothing is shown and false is returned.
     */
    @Override
    public boolean shouldSkip() {
        PAGRewardedAd rewardedAd = this.ad;
        if (rewardedAd != null) {
            rewardedAd.show(BasementManager.INSTANCE.getTopActivity());
            return true;
        }
        return false;
    }

    @Override
    public BaseAd copyWith(AdListener2 listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onLoaded(final AdFormat adFormat) {
        // The loaded flag is set when the request is made, before any result arrives.
        this.loaded = true;
        PAGRewardedAd.loadAd(this.adUnitId, new PAGRewardedRequest(), new PAGRewardedAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                // The failure is reported to BaseAd first; then the listener gets onAdLoadFailed
                // with Pangle's code and message.
                PangleRewardedAd.this.reportError(PangleRewardedAd.this, code, message, null, null);
                if (listener != null) {
                    listener.onAdLoadFailed(code, message);
                }
            }

            @Override
            public void onAdLoaded(PAGRewardedAd rewardedAd) {
                PangleRewardedAd.this.ad = rewardedAd;
                BaseAd.recordLoadedDefault(PangleRewardedAd.this, null, 1, null);
                // The interaction listener is attached before the listener hears of the load, so a
                // show started from onAdLoaded still gets its callbacks.
                rewardedAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
                    @Override
                    public void onAdShowed() {
                        BaseAd.recordImpressionDefault(PangleRewardedAd.this, null, 1, null);
                        if (listener != null) {
                            listener.onAdDisplayed(PangleRewardedAd.this);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        PangleRewardedAd.this.reportResult(PangleRewardedAd.this, null);
                        if (listener != null) {
                            listener.onAdClicked(PangleRewardedAd.this);
                        }
                    }

                    @Override
                    public void onUserEarnedReward(PAGRewardItem item) {
                        if (listener != null) {
                            listener.onAdExpired(PangleRewardedAd.this);
                        }
                    }

                    @Override
                    public void onUserEarnedRewardFail(int code, String message) {
                        PangleRewardedAd.this.reportErrorDetail(PangleRewardedAd.this, code, message, null, null, null);
                    }

                    @Override
                    public void onAdDismissed() {
                        // On dismissal the listener gets onAdHidden with this ad, then
                        // onAdDismissed with no argument.
                        PangleRewardedAd.this.reportStatus(PangleRewardedAd.this, null);
                        if (listener != null) {
                            listener.onAdHidden(PangleRewardedAd.this);
                            listener.onAdDismissed();
                        }
                    }
                });
                if (listener != null) {
                    listener.onAdLoaded(PangleRewardedAd.this);
                }
            }
        });
    }
}
