/*
 * Wraps one MAX rewarded ad unit so that the shared ad base class can load, show and track it. The
 * constructor fetches the MaxRewardedAd for the unit and applies the request settings to it.
 * onLoaded hands the ad to the APS loader, which ends in the MAX load, either at once or after a
 * bid. copyWith installs a MAX listener that records load, impression, click and error data on
 * this object and then forwards each event to the given AdListener2. shouldSkip shows the ad, and
 * onDestroy tears down the base state and the MAX ad.
 */
package android.app;

import android.content.Context;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import kotlin.text.StringsKt;

// AppLovin MAX rewarded ad, loaded after an Amazon APS pre-bid as the MAX interstitial is.
public final class AppLovinRewardedAd extends MaxBaseAd {

    public final MaxRewardedAd rewardedAd;

    public final AdRequestConfig params;

    /**
     * Settings are applied before the instance is stored in rewardedAd, so later loads and shows
     * go through the configured ad.
     */
    public AppLovinRewardedAd(AdRequestConfig params, Context context) {
        super(params.adUnitId, params.tag);
        this.params = params;
        MaxRewardedAd ad = MaxRewardedAd.getInstance(params.adUnitId, context);
        AppLovinExtras.applyRewardedSettings(ad, params);
        this.rewardedAd = ad;
    }

    /**
     * Returns this same instance, not a copy. The listener passed here is the one that MAX events
     * reach, and a null listener still keeps the recording, reporting and retry steps.
     */
    @Override
    public BaseAd copyWith(final AdListener2 listener) {
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // loadedAd is set before the callback, so the listener sees the current MaxAd on
                // this object.
                AppLovinRewardedAd.this.loadedAd = ad;
                BaseAd.recordLoadedDefault(AppLovinRewardedAd.this, null, 1, null);
                if (listener != null) {
                    listener.onAdLoaded(AppLovinRewardedAd.this);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Only failures that the retry policy still allows are reported. The listener
                // hears every failure, and a retry is scheduled in each case.
                if (AppLovinRewardedAd.this.isRetryAllowed()) {
                    AppLovinRewardedAd.this.reportError(AppLovinRewardedAd.this, error.getCode(), error.getMessage(), error.getMediatedNetworkErrorCode(), error.getMediatedNetworkErrorMessage());
                }
                if (listener != null) {
                    listener.onAdLoadFailed(error.getCode(), error.getMessage());
                }
                AppLovinRewardedAd.this.scheduleRetry();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                AppLovinRewardedAd.this.loadedAd = ad;
                BaseAd.recordImpressionDefault(AppLovinRewardedAd.this, null, 1, null);
                if (listener != null) {
                    listener.onAdDisplayed(AppLovinRewardedAd.this);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Display failures are reported every time and schedule no retry, unlike load
                // failures.
                AppLovinRewardedAd.this.reportErrorDetail(AppLovinRewardedAd.this, error.getCode(), error.getMessage(), error.getMediatedNetworkErrorCode(), error.getMediatedNetworkErrorMessage(), null);
                if (listener != null) {
                    listener.onAdDisplayFailed(error.getCode(), error.getMessage());
                }
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // A reward is logged with the unit, its label and its amount, and it reaches the
                // listener as onAdExpired.
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), AppLovinRewardedAd.this.adUnitId + " " + reward.getLabel() + " " + reward.getAmount());
                if (listener != null) {
                    listener.onAdExpired(AppLovinRewardedAd.this);
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                AppLovinRewardedAd.this.reportClick(AppLovinRewardedAd.this, null);
                if (listener != null) {
                    listener.onAdClicked(AppLovinRewardedAd.this);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Status is reported first. The listener then hears onAdHidden and then
                // onAdDismissed, in that order.
                AppLovinRewardedAd.this.reportStatus(AppLovinRewardedAd.this, null);
                if (listener != null) {
                    listener.onAdHidden(AppLovinRewardedAd.this);
                    listener.onAdDismissed();
                }
            }
        });
        return this;
    }

    @Override
    public String getCategory() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Exposes the underlying MaxRewardedAd to callers of the base class.
     */
    @Override
    public Object getExtra() {
        return rewardedAd;
    }

    /**
     * Ready only when both the base state and the MAX ad report ready.
     */
    @Override
    public boolean isReady() {
        return super.isReady() && rewardedAd.isReady();
    }

    /**
     * Base teardown runs before the MAX ad is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        rewardedAd.destroy();
    }

    /**
     * The base onLoaded runs first. The APS loader then starts the MAX load, directly when the
     * config lacks APS ids and otherwise once the bid returns.
     */
    @Override
    public void onLoaded(AdFormat format) {
        super.onLoaded(format);
        getApsLoader().loadRewarded(this.adUnitId, this.rewardedAd, this.params.config);
    }

    /**
     * Shows the ad under the placement id when that id is not blank, and without a placement
     * otherwise. Always returns true.
     */
    @Override
    public boolean shouldSkip() {
        String placement = this.getPlacementId();
        if (!StringsKt.isBlank(placement)) {
            rewardedAd.showAd(placement);
        } else {
            rewardedAd.showAd();
        }
        return true;
    }
}
