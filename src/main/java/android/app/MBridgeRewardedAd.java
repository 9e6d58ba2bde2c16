/*
 * Adapts an MBridge rewarded video to BaseAd. A lazily created MBridgeRewardedHandler, in bid or
 * direct mode as isBidding reports, does the SDK work. onLoaded attaches a RewardVideoListener
 * that records load, impression, click, error and close events, forwards each to the AdListener2
 * set by copyWith, and then starts loading. shouldSkip plays the video, and onDestroy releases the
 * delegate and drops the listener.
 */
package android.app;

import android.content.Context;

import com.android.content.advertise.AdFormat;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import kotlin.Lazy;
import kotlin.LazyKt;

// Mintegral (MBridge) rewarded video, built as MBridgeInterstitialAd is on its MBridgeRewardedHandler.
public final class MBridgeRewardedAd extends MBridgeBidAd {
    /**
     * Read by the video callbacks at call time, so a null listener only skips the forwarding, not
     * the recording.
     */
    public AdListener2 listener;
    // The MBridge delegate is created on first use.
    public final Lazy<MBridgeRewardedHandler> delegateLazy;

    public MBridgeRewardedAd(AdRequestConfig adRequestConfig, Context context) {
        super(adRequestConfig.adUnitId, adRequestConfig.tag);
        // The payload string fills the handler's unitId parameter and adUnitId its placementId;
        // isBidding is read on first use.
        this.delegateLazy = LazyKt.lazy(() -> new MBridgeRewardedHandler(context, JsonUtils.getPayloadString(adRequestConfig), this.adUnitId, isBidding()));
    }

    public final MBridgeRewardedHandler getDelegate() {
        return this.delegateLazy.getValue();
    }

    @Override
    public String getCategory() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public BidResponsed getBidResponse() {
        return getDelegate().bidResponse;
    }

    @Override
    public boolean isReady() {
        // Needs both the base class's readiness and the SDK's; the call creates the delegate if
        // needed.
        return super.isReady() && getDelegate().isReady();
    }

    @Override
    public boolean shouldSkip() {
        // Returns true once show is requested; a failure to play comes back later through
        // onShowFail.
        getDelegate().show();
        return true;
    }

    @Override
    public void onDestroy() {
        getDelegate().release();
        this.listener = null;
    }

    @Override
    public BaseAd copyWith(AdListener2 listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onLoaded(AdFormat adFormat) {
        this.loaded = true;
        getDelegate().setListener(new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess(MBridgeIds ids) {
                BaseAd.recordLoadedDefault(MBridgeRewardedAd.this, null, 1, null);
                if (listener != null) {
                    listener.onAdLoaded(MBridgeRewardedAd.this);
                }
            }

            @Override
            public void onVideoLoadFail(MBridgeIds ids, String message) {
                // Load failures use code 801 and show failures 901, both for reporting and for the
                // callback.
                MBridgeRewardedAd.this.reportError(MBridgeRewardedAd.this, 801, message, null, null);
                if (listener != null) {
                    listener.onAdLoadFailed(801, message);
                }
            }

            @Override
            public void onAdShow(MBridgeIds ids) {
                BaseAd.recordImpressionDefault(MBridgeRewardedAd.this, null, 1, null);
                if (listener != null) {
                    listener.onAdDisplayed(MBridgeRewardedAd.this);
                }
            }

            @Override
            public void onShowFail(MBridgeIds ids, String message) {
                MBridgeRewardedAd.this.reportErrorDetail(MBridgeRewardedAd.this, 901, message, null, null, null);
                if (listener != null) {
                    listener.onAdDisplayFailed(901, message);
                }
            }

            @Override
            public void onVideoAdClicked(MBridgeIds ids) {
                MBridgeRewardedAd.this.reportClick(MBridgeRewardedAd.this, null);
                if (listener != null) {
                    listener.onAdClicked(MBridgeRewardedAd.this);
                }
            }

            @Override
            public void onAdClose(MBridgeIds ids, RewardInfo info) {
                // The close is reported before the null check, so it is recorded even when no
                // listener is set.
                MBridgeRewardedAd.this.reportStatus(MBridgeRewardedAd.this, null);
                if (listener == null) {
                    return;
                }
                // The reward is earned when the video was watched to the end.
                if (info != null && info.isCompleteView()) {
                    // An incomplete view or a null RewardInfo skips only this call; hidden and
                    // dismissed still follow, in that order.
                    listener.onAdExpired(MBridgeRewardedAd.this);
                }
                listener.onAdHidden(MBridgeRewardedAd.this);
                listener.onAdDismissed();
            }
        });
        // Loading starts only after the listener is attached, so early callbacks are not lost.
        getDelegate().load();
    }
}
