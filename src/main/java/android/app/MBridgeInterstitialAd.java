/*
 * Adapts an MBridge interstitial to the MBridgeBidAd and BaseAd lifecycle. A lazily built
 * MBridgeInterstitialHandler does the SDK work. onLoaded attaches a NewInterstitialListener and
 * then starts the load. Each SDK callback writes a verbose log line. Some callbacks also report to
 * the base class and forward to the AdListener2 that copyWith stored. A listener set by copyWith
 * only hears events that arrive after it is set, and onDestroy clears the handler and drops the
 * listener.
 */
package android.app;

import android.content.Context;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MBridgeInterstitialAd extends MBridgeBidAd {
    /**
     * Receives forwarded events. It is set by copyWith and cleared by onDestroy, so each callback
     * null-checks it before use.
     */
    public AdListener2 listener;
    // The MBridge delegate is created on first use.
    public final Lazy<MBridgeInterstitialHandler> delegateLazy;

    /**
     * Only the ad unit id and tag go to the superclass. The context and config are captured by the
     * lazy initializer and used only when the handler is first needed.
     */
    public MBridgeInterstitialAd(AdRequestConfig adRequestConfig, Context context) {
        super(adRequestConfig.adUnitId, adRequestConfig.tag);
        // Because createDelegate is deferred, no handler exists until getDelegate is first called.
        // This can happen in getBidResponse, isReady, shouldSkip, onLoaded or even onDestroy.
        this.delegateLazy = LazyKt.lazy(() -> createDelegate(context, adRequestConfig, this));
    }

    /**
     * The anonymous listener reads the listener through this accessor at callback time. A listener
     * replaced by copyWith or cleared by onDestroy after registration therefore takes effect.
     */
    public static final AdListener2 getListener(MBridgeInterstitialAd ad) {
        return ad.listener;
    }

    @Override
    public String getCategory() {
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public BidResponsed getBidResponse() {
        // The bid data lives on the handler, so calling this builds the handler if it does not
        // exist yet.
        return getDelegate().bidResponse;
    }

    public final MBridgeInterstitialHandler getDelegate() {
        return this.delegateLazy.getValue();
    }

    @Override
    public boolean isReady() {
        // Both the base class and the handler must be ready. The super check short-circuits, so if
        // the base is not ready the handler is never queried or created here.
        return super.isReady() && getDelegate().isReady();
    }

    @Override
    public boolean shouldSkip() {
        // Shows the interstitial through the handler and always returns true. The outcome arrives
        // later through onAdShow or onShowFail.
        getDelegate().show();
        return true;
    }

    @Override
    public void onDestroy() {
        // Clears the handler before dropping the listener. Any SDK callback that still arrives
        // finds a null listener and only reports and logs.
        getDelegate().clear();
        this.listener = null;
    }

    @Override
    public void onLoaded(AdFormat adFormat) {
        // The flag is set before the listener is attached and before load is called, not when a
        // campaign arrives.
        this.loaded = true;
        // The listener is attached before load() at the end of this method, so no early callback
        // can be missed. Each callback captures adFormat for its log line.
        getDelegate().setListener(new NewInterstitialListener() {
            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                MBridgeInterstitialAd ad = MBridgeInterstitialAd.this;
                // The click is reported to the base class first, then logged, then forwarded as
                // onAdClicked.
                ad.reportClick(ad, null);
                String tag = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                StringFogImpl fog = StringDecoder.fog;
                // The log text interleaves decoded fragments with the format id, the ad unit id
                // and the tag. Every callback below builds its message in this same way.
                StringBuilder message = builder.append(fog.decrypt(prefix,
                        new byte[]{})).append(adFormat.getId())
                        .append(fog.decrypt(new byte[]{},
                        new byte[]{})).append(MBridgeInterstitialAd.this.adUnitId)
                        .append(fog.decrypt(new byte[]{}, new byte[]{}))
                        .append(MBridgeInterstitialAd.this.tag);
                // DecryptAppender.finish takes the builder and one more fragment pair and produces
                // the string logged at verbose level.
                LogUtil.INSTANCE.v(tag,
                        DecryptAppender.finish(fog,
                        new byte[]{},
                        new byte[]{}, message));
                MBridgeInterstitialAd ad2 = MBridgeInterstitialAd.this;
                AdListener2 adListener = MBridgeInterstitialAd.getListener(ad2);
                if (adListener != null) {
                    adListener.onAdClicked(ad2);
                }
            }

            @Override
            public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                MBridgeInterstitialAd ad = MBridgeInterstitialAd.this;
                // A close is reported as a status. The listener then gets onAdHidden and then
                // onAdDismissed. The listener is read fresh before each call, so if the first call
                // clears it, the second is skipped.
                ad.reportStatus(ad, null);
                String tag = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                StringFogImpl fog = StringDecoder.fog;
                StringBuilder message = builder.append(fog.decrypt(prefix,
                        new byte[]{})).append(adFormat.getId())
                        .append(fog.decrypt(new byte[]{},
                        new byte[]{})).append(MBridgeInterstitialAd.this.adUnitId)
                        .append(fog.decrypt(new byte[]{}, new byte[]{}))
                        .append(MBridgeInterstitialAd.this.tag);
                LogUtil.INSTANCE.v(tag,
                        DecryptAppender.finish(fog,
                        new byte[]{},
                        new byte[]{}, message));
                MBridgeInterstitialAd ad2 = MBridgeInterstitialAd.this;
                AdListener2 adListener = MBridgeInterstitialAd.getListener(ad2);
                if (adListener != null) {
                    adListener.onAdHidden(ad2);
                }
                AdListener2 adListener2 = MBridgeInterstitialAd.getListener(MBridgeInterstitialAd.this);
                if (adListener2 != null) {
                    adListener2.onAdDismissed();
                }
            }

            @Override
            public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                // Only logs: this close variant makes no report and no listener call.
                String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                StringFogImpl fog = StringDecoder.fog;
                StringBuilder message = builder.append(fog.decrypt(prefix,
                        new byte[]{})).append(adFormat.getId())
                        .append(fog.decrypt(new byte[]{},
                        new byte[]{})).append(MBridgeInterstitialAd.this.adUnitId)
                        .append(fog.decrypt(new byte[]{}, new byte[]{}))
                        .append(MBridgeInterstitialAd.this.tag);
                LogUtil.INSTANCE.v(tag,
                        DecryptAppender.finish(fog,
                        new byte[]{},
                        new byte[]{}, message));
            }

            @Override
            public void onAdShow(MBridgeIds mBridgeIds) {
                // Records the impression through BaseAd's static default helper before logging,
                // then notifies onAdDisplayed.
                BaseAd.recordImpressionDefault(MBridgeInterstitialAd.this, null, 1, null);
                String tag = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                StringFogImpl fog = StringDecoder.fog;
                StringBuilder message = builder.append(fog.decrypt(prefix,
                        new byte[]{})).append(adFormat.getId())
                        .append(fog.decrypt(new byte[]{},
                        new byte[]{})).append(MBridgeInterstitialAd.this.adUnitId)
                        .append(fog.decrypt(new byte[]{}, new byte[]{}))
                        .append(MBridgeInterstitialAd.this.tag);
                LogUtil.INSTANCE.v(tag,
                        DecryptAppender.finish(fog,
                        new byte[]{},
                        new byte[]{}, message));
                MBridgeInterstitialAd ad = MBridgeInterstitialAd.this;
                AdListener2 adListener = MBridgeInterstitialAd.getListener(ad);
                if (adListener != null) {
                    adListener.onAdDisplayed(ad);
                }
            }

            @Override
            public void onEndcardShow(MBridgeIds mBridgeIds) {
                // An end card display is only logged.
                String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                StringFogImpl fog = StringDecoder.fog;
                StringBuilder message = builder.append(fog.decrypt(prefix,
                        new byte[]{})).append(adFormat.getId())
                        .append(fog.decrypt(new byte[]{},
                        new byte[]{})).append(MBridgeInterstitialAd.this.adUnitId)
                        .append(fog.decrypt(new byte[]{}, new byte[]{}))
                        .append(MBridgeInterstitialAd.this.tag);
                LogUtil.INSTANCE.v(tag,
                        DecryptAppender.finish(fog,
                        new byte[]{},
                        new byte[]{}, message));
            }

            @Override
            public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
                // A campaign success records the load with the base class but does not notify the
                // listener. The listener's onAdLoaded waits for onResourceLoadSuccess.
                BaseAd.recordLoadedDefault(MBridgeInterstitialAd.this, null, 1, null);
                String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                StringFogImpl fog = StringDecoder.fog;
                StringBuilder message = builder.append(fog.decrypt(prefix, new byte[]{}))
                        .append(adFormat.getId())
                        .append(fog.decrypt(new byte[]{},
                        new byte[]{})).append(MBridgeInterstitialAd.this.adUnitId)
                        .append(fog.decrypt(new byte[]{}, new byte[]{}))
                        .append(MBridgeInterstitialAd.this.tag);
                LogUtil.INSTANCE.v(tag,
                        DecryptAppender.finish(fog,
                        new byte[]{},
                        new byte[]{}, message));
            }

            @Override
            public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
                MBridgeInterstitialAd ad = MBridgeInterstitialAd.this;
                // A resource failure uses code 801 both for the base report and for
                // onAdLoadFailed. The SDK's errorMsg is passed through unchanged.
                ad.reportError(ad, 801, errorMsg, null, null);
                String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                StringFogImpl fog = StringDecoder.fog;
                StringBuilder message = builder.append(fog.decrypt(prefix,
                        new byte[]{})).append(adFormat.getId())
                        .append(fog.decrypt(new byte[]{},
                        new byte[]{})).append(MBridgeInterstitialAd.this.adUnitId)
                        .append(fog.decrypt(new byte[]{}, new byte[]{}))
                        .append(MBridgeInterstitialAd.this.tag);
                // Unlike the other callbacks, the message is finished by LogMessageBuilder, which
                // also receives errorMsg.
                LogUtil.INSTANCE.v(tag,
                        LogMessageBuilder.finish(fog,
                        new byte[]{},
                        new byte[]{}, message, errorMsg));
                AdListener2 adListener = MBridgeInterstitialAd.getListener(MBridgeInterstitialAd.this);
                if (adListener != null) {
                    adListener.onAdLoadFailed(801, errorMsg);
                }
            }

            @Override
            public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                String tag = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                StringFogImpl fog = StringDecoder.fog;
                StringBuilder message = builder.append(fog.decrypt(prefix, new byte[]{}))
                        .append(adFormat.getId())
                        .append(fog.decrypt(new byte[]{},
                        new byte[]{})).append(MBridgeInterstitialAd.this.adUnitId)
                        .append(fog.decrypt(new byte[]{}, new byte[]{}))
                        .append(MBridgeInterstitialAd.this.tag);
                LogUtil.INSTANCE.v(tag,
                        DecryptAppender.finish(fog,
                        new byte[]{},
                        new byte[]{}, message));
                MBridgeInterstitialAd ad = MBridgeInterstitialAd.this;
                AdListener2 adListener = MBridgeInterstitialAd.getListener(ad);
                if (adListener != null) {
                    // The listener learns of a load only here, once resources are ready, and not
                    // at campaign success.
                    adListener.onAdLoaded(ad);
                }
            }

            @Override
            public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
                MBridgeInterstitialAd ad = MBridgeInterstitialAd.this;
                // A show failure uses code 901 through reportErrorDetail, which takes one more
                // null argument than reportError. The same code and message go to
                // onAdDisplayFailed.
                ad.reportErrorDetail(ad, 901, errorMsg, null, null, null);
                String tag = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                StringFogImpl fog = StringDecoder.fog;
                StringBuilder message = builder.append(fog.decrypt(prefix, new byte[]{}))
                        .append(adFormat.getId())
                        .append(fog.decrypt(new byte[]{},
                        new byte[]{})).append(MBridgeInterstitialAd.this.adUnitId)
                        .append(fog.decrypt(new byte[]{}, new byte[]{}))
                        .append(MBridgeInterstitialAd.this.tag);
                LogUtil.INSTANCE.v(tag,
                        LogMessageBuilder.finish(fog,
                        new byte[]{},
                        new byte[]{}, message, errorMsg));
                AdListener2 adListener = MBridgeInterstitialAd.getListener(MBridgeInterstitialAd.this);
                if (adListener != null) {
                    adListener.onAdDisplayFailed(901, errorMsg);
                }
            }

            @Override
            public void onVideoComplete(MBridgeIds mBridgeIds) {
                // A video completion is only logged.
                String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                StringFogImpl fog = StringDecoder.fog;
                StringBuilder message = builder.append(fog.decrypt(prefix, new byte[]{}))
                        .append(adFormat.getId())
                        .append(fog.decrypt(new byte[]{},
                        new byte[]{})).append(MBridgeInterstitialAd.this.adUnitId)
                        .append(fog.decrypt(new byte[]{}, new byte[]{}))
                        .append(MBridgeInterstitialAd.this.tag);
                LogUtil.INSTANCE.v(tag,
                        DecryptAppender.finish(fog,
                        new byte[]{},
                        new byte[]{}, message));
            }
        });
        // The load starts only after the listener above is in place, so every callback from it is
        // delivered.
        getDelegate().load();
    }

    @Override
    public BaseAd copyWith(AdListener2 listener) {
        // Stores the listener and returns this same instance, not a copy, so every holder of this
        // ad sees the new listener.
        this.listener = listener;
        return this;
    }

    public static final MBridgeInterstitialHandler createDelegate(Context context, AdRequestConfig adRequestConfig, MBridgeInterstitialAd ad) {
        // Builds the handler from the request's payload string, this ad's unit id and its bidding
        // flag. The handler is created only through the lazy field.
        return new MBridgeInterstitialHandler(context, JsonUtils.getPayloadString(adRequestConfig), ad.adUnitId, ad.isBidding());
    }
}
