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
public final class RewardedAdWrapper extends BiddingAd {
    public PAGRewardedAd ad;
    public AdListener2 listener;

    public RewardedAdWrapper(AdRequestConfig config) {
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
        this.loaded = true;
        PAGRewardedAd.loadAd(this.adUnitId, new PAGRewardedRequest(), new PAGRewardedAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                RewardedAdWrapper.this.reportError(RewardedAdWrapper.this, code, message, null, null);
                if (listener != null) {
                    listener.onAdLoadFailed(code, message);
                }
            }

            @Override
            public void onAdLoaded(PAGRewardedAd rewardedAd) {
                RewardedAdWrapper.this.ad = rewardedAd;
                BaseAd.recordLoadedDefault(RewardedAdWrapper.this, null, 1, null);
                rewardedAd.setAdInteractionListener(new PAGRewardedAdInteractionListener() {
                    @Override
                    public void onAdShowed() {
                        BaseAd.recordImpressionDefault(RewardedAdWrapper.this, null, 1, null);
                        if (listener != null) {
                            listener.onAdDisplayed(RewardedAdWrapper.this);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        RewardedAdWrapper.this.reportResult(RewardedAdWrapper.this, null);
                        if (listener != null) {
                            listener.onAdClicked(RewardedAdWrapper.this);
                        }
                    }

                    @Override
                    public void onUserEarnedReward(PAGRewardItem item) {
                        if (listener != null) {
                            listener.onAdExpired(RewardedAdWrapper.this);
                        }
                    }

                    @Override
                    public void onUserEarnedRewardFail(int code, String message) {
                        RewardedAdWrapper.this.reportErrorDetail(RewardedAdWrapper.this, code, message, null, null, null);
                    }

                    @Override
                    public void onAdDismissed() {
                        RewardedAdWrapper.this.reportStatus(RewardedAdWrapper.this, null);
                        if (listener != null) {
                            listener.onAdHidden(RewardedAdWrapper.this);
                            listener.onAdDismissed();
                        }
                    }
                });
                if (listener != null) {
                    listener.onAdLoaded(RewardedAdWrapper.this);
                }
            }
        });
    }
}
