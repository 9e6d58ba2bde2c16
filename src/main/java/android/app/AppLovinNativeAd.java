/*
 * Wraps one AppLovin MAX native ad unit as a BaseAd. copyWith installs the listener and the MAX
 * callbacks, so results reach the listener only if it ran before the load finishes. onLoaded
 * starts the load, and the loaded callback keeps the new MaxAd and view after destroying any
 * previous MaxAd. showIn puts the view into a container and records an impression. onDestroy
 * releases the ad and the loader, then tells the listener hidden and then dismissed.
 */
package android.app;

import android.content.Context;
import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.widget.NativeLayout;
import com.android.content.log.LogUtil;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.github.megatronking.stringfog.xor.StringFogImpl;


public final class AppLovinNativeAd extends MaxBaseAd {

    public final Context context;
    /**
     * Set by copyWith and cleared at the end of onDestroy; every callback checks it for null
     * first.
     */
    public AdListener2 listener;
    /**
     * One loader per instance, bound to the ad unit id and destroyed in onDestroy.
     */
    public MaxNativeAdLoader adLoader;
    /**
     * Null until the loaded callback or setAdView supplies a view.
     */
    public MaxNativeAdView nativeAdView;
    public final NativeLayout layout;

    public AppLovinNativeAd(AdRequestConfig config, Context context, NativeLayout layout) {
        // The config's tag, the group name from AdLoadManager, goes to the base class with the
        // unit id.
        super(config.adUnitId, config.tag);
        this.context = context;
        this.layout = layout;
        this.adLoader = new MaxNativeAdLoader(config.adUnitId, context);
    }


    @Override
    public void onDestroy() {
        // The base cleanup runs first. Hidden is reported before resources are released, and
        // dismissed after, when the listener is cleared so no further events arrive.
        super.onDestroy();
        AdListener2 adListener = this.listener;
        if (adListener != null) {
            adListener.onAdHidden(this);
        }
        if (nativeAdView != null) {
            nativeAdView = null;
        }
        // The loaded MaxAd is destroyed on its own before the loader itself.
        MaxAd ad = this.loadedAd;
        if (ad != null) {
            adLoader.destroy(ad);
            this.loadedAd = null;
        }
        adLoader.destroy();
        AdListener2 adListener2 = listener;
        if (adListener2 != null) {
            adListener2.onAdDismissed();
            this.listener = null;
        }
    }

    @Override
    public String getCategory() {
        String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
        return decode;
    }


    // Four hours.
    @Override
    public long getExpiryMillis() {
        return 14400000L;
    }

    @Override
    public void onLoaded(AdFormat format) {
        super.onLoaded(format);
        // Without a layout, MAX loads without a template view. If building the view from the
        // layout throws, the error is only logged, no load starts, and no callback follows.
        if (layout == null) {
            adLoader.loadAd();
        } else {
            try {
                MaxNativeAdView maxNativeAdView = createNativeAdView(this.layout);
                adLoader.loadAd(maxNativeAdView);
            } catch (Throwable e) {
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder().append(this.adUnitId);
                LogUtil.INSTANCE.e(decode, DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, sb), e);
            }
        }
    }

    @Override
    public boolean showIn(ViewGroup container) {
        // The container is emptied first. addView throws for a null view (nothing loaded yet) or
        // one that already has a parent, and that failure becomes onAdDisplayFailed with code 903.
        container.removeAllViews();
        Throwable exceptionOrNull = null;
        try {
            container.addView(this.nativeAdView);
        } catch (Throwable throwable) {
            exceptionOrNull = throwable;
        }
        if (exceptionOrNull == null) {
            // The impression is recorded before the listener hears of the display.
            BaseAd.recordImpressionDefault(this, null, 1, null);
            AdListener2 adListener = this.listener;
            if (adListener != null) {
                adListener.onAdDisplayed(this);
            }
        }
        if (exceptionOrNull != null) {
            AdListener2 adListener2 = this.listener;
            if (adListener2 != null) {
                adListener2.onAdDisplayFailed(903, String.valueOf(exceptionOrNull.getMessage()));
            }
        }
        // The placement is resolved and set on the loader whether or not the view was added. The
        // method returns true in both cases, so failure reaches callers only through the listener.
        String placement = resolvePlacement();
        String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringFogImpl decoder = StringDecoder.decoder;
        byte[] encoded = {};
        StringBuilder sb = new StringBuilder();
        LogUtil.INSTANCE.v(decode, StringFogAppender.join(decoder, encoded, new byte[]{}, sb, placement));
        this.adLoader.setPlacement(placement);
        return true;
    }

    @Override
    public BaseAd copyWith(AdListener2 listener) {
        // Returns this same instance rather than a new one, so the listener and callbacks set here
        // serve every holder of the ad.
        this.listener = listener;
        this.adLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override // com.applovin.mediation.nativeAds.MaxNativeAdListener
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder();
                StringFogImpl decoder = StringDecoder.decoder;
                StringBuilder append = sb.append(decoder.decrypt(new byte[]{}, new byte[]{}));
                AdFormat adFormat = AppLovinNativeAd.this.format;
                StringBuilder message = append.append(adFormat != null ? adFormat.getId() : null).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.getIdentifier()).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.adUnitId).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.getPlacement()).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.describeState());
                LogUtil.INSTANCE.v(decode, message.toString());
                // Destroys the previous MaxAd before replacing it, so a reload does not keep two
                // alive.
                MaxAd maxAd = AppLovinNativeAd.this.loadedAd;
                if (maxAd != null) {
                    AppLovinNativeAd.this.adLoader.destroy(maxAd);
                }
                AppLovinNativeAd.this.loadedAd = ad;
                AppLovinNativeAd.this.nativeAdView = nativeAdView;
                // The load is recorded before the listener is told.
                BaseAd.recordLoadedDefault(AppLovinNativeAd.this, null, 1, null);
                AdListener2 adListener = listener;
                if (adListener != null) {
                    adListener.onAdLoaded(AppLovinNativeAd.this);
                }
            }

            @Override // com.applovin.mediation.nativeAds.MaxNativeAdListener
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                // The error is reported with both MAX's code and message and the mediated
                // network's, before the listener receives MAX's code and message.
                AppLovinNativeAd.this.reportError(AppLovinNativeAd.this, error.getCode(), error.getMessage(), Integer.valueOf(error.getMediatedNetworkErrorCode()), error.getMediatedNetworkErrorMessage());
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder();
                StringFogImpl decoder = StringDecoder.decoder;
                StringBuilder append = sb.append(decoder.decrypt(new byte[]{}, new byte[]{}));
                AdFormat adFormat = AppLovinNativeAd.this.format;
                StringBuilder message = append.append(adFormat != null ? adFormat.getId() : null).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.getIdentifier()).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.adUnitId).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.getPlacement()).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.describeState()).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(error.getCode()).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(error.getMessage());
                LogUtil.INSTANCE.v(decode, message.toString());
                AdListener2 adListener = listener;
                if (adListener != null) {
                    adListener.onAdLoadFailed(error.getCode(), error.getMessage());
                }
            }

            @Override // com.applovin.mediation.nativeAds.MaxNativeAdListener
            public void onNativeAdClicked(MaxAd ad) {
                // The click is reported before the listener hears of it.
                AppLovinNativeAd.this.reportClick(AppLovinNativeAd.this, null);
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder();
                StringFogImpl decoder = StringDecoder.decoder;
                StringBuilder append = sb.append(decoder.decrypt(new byte[]{}, new byte[]{}));
                AdFormat adFormat = AppLovinNativeAd.this.format;
                StringBuilder message = append.append(adFormat != null ? adFormat.getId() : null).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.getIdentifier()).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.adUnitId).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.getPlacement()).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.describeState());
                LogUtil.INSTANCE.v(decode, message.toString());
                AdListener2 adListener = listener;
                if (adListener != null) {
                    adListener.onAdClicked(AppLovinNativeAd.this);
                }
            }

            @Override // com.applovin.mediation.nativeAds.MaxNativeAdListener
            public void onNativeAdExpired(MaxAd ad) {
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder();
                StringFogImpl decoder = StringDecoder.decoder;
                StringBuilder append = sb.append(decoder.decrypt(new byte[]{}, new byte[]{}));
                AdFormat adFormat = AppLovinNativeAd.this.format;
                StringBuilder message = append.append(adFormat != null ? adFormat.getId() : null).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.getIdentifier()).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.adUnitId).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.getPlacement()).append(decoder.decrypt(new byte[]{}, new byte[]{})).append(AppLovinNativeAd.this.describeState());
                LogUtil.INSTANCE.v(decode, message.toString());
            }
        });
        return this;
    }

    public static final void setAdView(AppLovinNativeAd controller, MaxNativeAdView nativeAdView) {
        controller.nativeAdView = nativeAdView;
    }

    public static final MaxNativeAdLoader getAdLoader(AppLovinNativeAd controller) {
        return controller.adLoader;
    }


    // Maps an unset id (Integer.MIN_VALUE) to -1.
    public final int sanitizeId(int id) {
        // For example, Integer.MIN_VALUE becomes -1 and 42 stays 42.
        return id == Integer.MIN_VALUE ? -1 : id;
    }

    public final MaxNativeAdView createNativeAdView(NativeLayout layout) {
        // Each NativeLayout id fills one binder slot: description becomes the body, the media
        // container the media group, the option container the options group, and the action button
        // the call-to-action.
        return new MaxNativeAdView(
                new MaxNativeAdViewBinder.Builder(sanitizeId(layout.getId())
                ).setTitleTextViewId(sanitizeId(layout.getTitleTextViewId())
                ).setBodyTextViewId(sanitizeId(layout.getDescriptionTextViewId())
                ).setAdvertiserTextViewId(sanitizeId(layout.getAdvertiserTextViewId())
                ).setIconImageViewId(sanitizeId(layout.getIconImageViewId())
                ).setMediaContentViewGroupId(sanitizeId(layout.getMediaContainerId())
                ).setOptionsContentViewGroupId(sanitizeId(layout.getOptionContainerId())
                ).setCallToActionButtonId(sanitizeId(layout.getActionButtonId())).build(),
                context);
    }
}
