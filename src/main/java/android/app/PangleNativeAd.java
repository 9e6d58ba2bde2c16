/*
 * Wraps one Pangle native ad for the app's ad layer. `onLoaded` requests an ad for the unit id,
 * keeps the returned `PAGNativeAd` and forwards success or failure to the attached listener.
 * `showIn` inflates the configured `NativeLayout` into a container, fills it from the ad data, and
 * registers views so Pangle can track impressions and clicks. A listener attached through
 * `copyWith` before loading receives every callback. `onDestroy` drops the ad, so `showIn` returns
 * false until a later load succeeds.
 */
package android.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.widget.NativeLayout;
import com.android.content.log.LogUtil;
import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGImageItem;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.github.megatronking.stringfog.xor.StringFogImpl;

import kotlin.collections.CollectionsKt;

public final class PangleNativeAd extends PangleBiddingAd {

    public final NativeLayout layout;
    public AdListener2 listener;
    public PAGNativeAd nativeAd;

    /**
     * The ad unit id and tag go to the parent class. `layout` may be null, in which case
     * `bindViews` only logs and leaves the container empty.
     */
    public PangleNativeAd(AdRequestConfig config, NativeLayout layout) {
        super(config.adUnitId, config.tag);
        this.layout = layout;
    }

    @Override
    public void onDestroy() {
        // The listener hears `onAdHidden` before the ad reference is cleared and `onAdDismissed`
        // after it. It is detached only after the second callback, so it receives both.
        AdListener2 adListener = this.listener;
        if (adListener != null) {
            adListener.onAdHidden(this);
        }

        this.nativeAd = null;
        
        AdListener2 adListener2 = this.listener;
        if (adListener2 != null) {
            adListener2.onAdDismissed();
            this.listener = null;
        }
    }

    @Override
    public PangleAd getPangleAd() {
        // Both accessors return the same loaded ad, which is null before a successful load or
        // after destroy.
        return this.nativeAd;
    }

    @Override
    public PAGClientBidding getBiddingClient() {
        return this.nativeAd;
    }

    @Override
    public void onLoaded(AdFormat format) {
        // The flag is set when the request is sent, before its outcome is known, so it marks a
        // request made rather than an ad received.
        this.loaded = true;
        PAGNativeAd.loadAd(this.adUnitId, new PAGNativeRequest(), new PAGNativeAdLoadListener() {
            @Override
            public void onAdLoaded(PAGNativeAd ad) {
                // The ad is stored before the listener is told, so a listener that calls `showIn`
                // from `onAdLoaded` finds it ready.
                PangleNativeAd.this.nativeAd = ad;
                BaseAd.recordLoadedDefault(PangleNativeAd.this, null, 1, null);
                String decoded = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringFogImpl fog = StringDecoder.IMPL;
                StringBuilder sb = new StringBuilder();
                // The verbose log line combines the format id from the parameter, the ad unit id
                // and the slot id.
                sb.append(fog.decrypt(new byte[]{}, new byte[]{})).append(format.getId()).append(fog.decrypt(new byte[]{}, new byte[]{})).append(PangleNativeAd.this.adUnitId).append(fog.decrypt(new byte[]{}, new byte[]{})).append(PangleNativeAd.this.slotId);
                LogUtil.INSTANCE.v(decoded, DecryptAppender.build(fog, new byte[]{}, new byte[]{}, sb));
                AdListener2 adListener = PangleNativeAd.this.listener;
                if (adListener != null) {
                    adListener.onAdLoaded(PangleNativeAd.this);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The error is reported to the base class before the listener hears it. `nativeAd`
                // is left unchanged, so any earlier ad stays in place.
                PangleNativeAd.this.reportError(PangleNativeAd.this, code, message, null, null);
                String decoded = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringFogImpl fog = StringDecoder.IMPL;
                StringBuilder sb = new StringBuilder();
                sb.append(fog.decrypt(new byte[]{}, new byte[]{})).append(format.getId()).append(fog.decrypt(new byte[]{}, new byte[]{})).append(PangleNativeAd.this.adUnitId).append(fog.decrypt(new byte[]{}, new byte[]{})).append(PangleNativeAd.this.slotId);
                StringBuilder withCode = DecryptIntAppender.append(fog, new byte[]{}, new byte[]{}, sb, code);
                LogUtil.INSTANCE.v(decoded, LogMessageBuilder.build(fog, new byte[]{}, new byte[]{}, withCode, message));
                AdListener2 adListener = PangleNativeAd.this.listener;
                if (adListener != null) {
                    // Pangle's code and message are passed through unchanged.
                    adListener.onAdLoadFailed(code, message);
                }
            }
        });
    }

    @Override
    public String getCategory() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean showIn(ViewGroup container) {
        PAGNativeAd ad = this.nativeAd;
        if (ad == null) {
            return false;
        }
        // Existing children are removed before binding, so a failure partway leaves the container
        // empty or partly filled, never showing an older ad.
        container.removeAllViews();
        Throwable failure = null;
        try {
            bindViews(ad, container);
        } catch (Throwable th) {
            failure = th;
        }
        // the display callback runs outside the try so its own errors are not reported as a display failure
        if (failure == null) {
            AdListener2 adListener = this.listener;
            if (adListener != null) {
                adListener.onAdDisplayed(this);
            }
        }
        if (failure != null) {
            AdListener2 adListener2 = this.listener;
            if (adListener2 != null) {
                // A fixed code of 903 is sent with the throwable's message, which may be null.
                adListener2.onAdDisplayFailed(903, failure.getMessage());
            }
        }
        // Returns true whenever an ad was present, even if binding threw or returned early for a
        // missing layout or missing data. In the early-return case `onAdDisplayed` still fires,
        // and callers learn of failures only through the listener.
        return true;
    }

    public final void bindViews(PAGNativeAd pagNativeAd, ViewGroup viewGroup) {
        NativeLayout adLayout = this.layout;
        PAGNativeAdData data = pagNativeAd.getNativeAdData();
        // Both values are written into the warning so a missing layout can be told apart from
        // missing ad data.
        if (adLayout == null || data == null) {
            StringFogImpl fog = StringDecoder.IMPL;
            LogUtil.INSTANCE.w(StringDecoder.decode(new byte[]{}, new byte[]{}), fog.decrypt(new byte[]{}, new byte[]{}) + adLayout + fog.decrypt(new byte[]{}, new byte[]{}) + data);
            return;
        }
        Context context = viewGroup.getContext();
        // Inflating with attach set to true returns the container itself, so each lookup below
        // searches the whole container. A view missing from the layout yields null, and one of the
        // wrong type throws a cast error, which `showIn` reports as a display failure.
        View layoutView = LayoutInflater.from(context).inflate(adLayout.getId(), viewGroup, true);

        View adLogoView = data.getAdLogoView();
        if (adLogoView != null) {
            ViewGroup logoContainer = (ViewGroup) layoutView.findViewById(adLayout.getAdvertiserLabelContainerId());
            ViewGroup.LayoutParams layoutParams = adLogoView.getLayoutParams();
            if (layoutParams == null) {
                if (logoContainer != null) {
                    // -1 is MATCH_PARENT for both dimensions, used when the logo view carries no
                    // layout params of its own.
                    logoContainer.addView(adLogoView, -1, -1);
                }
            } else if (logoContainer != null) {
                logoContainer.addView(adLogoView, layoutParams);
            }
        }

        ViewGroup mediaContainer = (ViewGroup) layoutView.findViewById(adLayout.getMediaContainerId());
        PAGMediaView mediaView = data.getMediaView();
        if (mediaView != null && mediaContainer != null) {
            // The media view fills its container; if either the view or the container is absent,
            // no media is shown.
            mediaContainer.addView(mediaView, -1, -1);
        }

        ImageView icon = (ImageView) layoutView.findViewById(adLayout.getIconImageViewId());
        PAGImageItem icon2 = data.getIcon();
        String imageUrl = icon2 != null ? icon2.getImageUrl() : null;
        // Loading is skipped for a null or empty URL.
        if (imageUrl != null && imageUrl.length() != 0) {
            AdManager.INSTANCE.load(icon, imageUrl);
        }
        ViewGroup.LayoutParams iconParams = icon != null ? icon.getLayoutParams() : null;
        // -2 keeps wrap_content; a fixed size in the layout stays, an unset one takes the icon's own size
        int width = iconParams == null ? -2 : iconParams.width > 0 ? iconParams.width : (icon2 != null ? icon2.getWidth() : 0);
        int height = iconParams == null ? -2 : iconParams.height > 0 ? iconParams.height : (icon2 != null ? icon2.getHeight() : 0);
        // For example, with layout width 0 and icon width 120, the width becomes 120, while a
        // layout width of 48 stays 48. With no layout params, both sizes are -2, so the new params
        // wrap content. A zero from a missing icon item skips resizing.
        if (icon != null && width != 0 && height != 0) {
            if (iconParams != null) {
                iconParams.width = width;
            }
            if (iconParams != null) {
                iconParams.height = height;
            }
            if (iconParams == null) {
                iconParams = new ViewGroup.LayoutParams(width, height);
            }
            icon.setLayoutParams(iconParams);
        }
        TextView titleView = (TextView) layoutView.findViewById(adLayout.getTitleTextViewId());
        if (titleView != null) {
            titleView.setText(data.getTitle());
        }

        TextView descriptionView = (TextView) layoutView.findViewById(adLayout.getDescriptionTextViewId());
        if (descriptionView != null) {
            descriptionView.setText(data.getDescription());
        }

        Button cta = (Button) layoutView.findViewById(adLayout.getActionButtonId());
        if (cta != null) {
            cta.setText(data.getButtonText());
        }

        View optionView = layoutView.findViewById(adLayout.getOptionContainerId());
        if (optionView != null) {
            // 8 is View.GONE; the option, warning and advertiser views are hidden rather than
            // filled.
            optionView.setVisibility(8);
        }

        View warningView = layoutView.findViewById(adLayout.getWarningTextViewId());
        if (warningView != null) {
            warningView.setVisibility(8);
        }

        View advertiserView = layoutView.findViewById(adLayout.getAdvertiserTextViewId());
        if (advertiserView != null) {
            advertiserView.setVisibility(8);
        }

        // The non-null content views go in the first list and the call-to-action button alone in
        // the second. The dislike argument is null. Pangle reports showing, clicks and dismissal
        // through the listener below.
        pagNativeAd.registerViewForInteraction(viewGroup, CollectionsKt.listOfNotNull(new View[]{mediaContainer, icon, titleView, descriptionView}), CollectionsKt.listOf(cta), null, new PAGNativeAdInteractionListener() {
            @Override
            public void onAdShowed() {
                // The impression is recorded and logged but not passed to the listener, which
                // already received `onAdDisplayed` from `showIn`.
                BaseAd.recordImpressionDefault(PangleNativeAd.this, null, 1, null);
                String decoded = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringFogImpl fog = StringDecoder.IMPL;
                StringBuilder sb = new StringBuilder();
                AdFormat adFormat = PangleNativeAd.this.format;
                // Here the stored `format` field is read, and it may be null, unlike the load
                // callback, which uses its parameter.
                sb.append(fog.decrypt(new byte[]{}, new byte[]{})).append(adFormat != null ? adFormat.getId() : null).append(fog.decrypt(new byte[]{}, new byte[]{})).append(PangleNativeAd.this.adUnitId).append(fog.decrypt(new byte[]{}, new byte[]{})).append(PangleNativeAd.this.slotId);
                LogUtil.INSTANCE.v(decoded, DecryptAppender.build(fog, new byte[]{}, new byte[]{}, sb));
            }

            @Override
            public void onAdClicked() {
                // The click is reported to the base class before the listener is told.
                PangleNativeAd.this.reportClick(PangleNativeAd.this, null);
                String decoded = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringFogImpl fog = StringDecoder.IMPL;
                StringBuilder sb = new StringBuilder();
                AdFormat adFormat = PangleNativeAd.this.format;
                sb.append(fog.decrypt(new byte[]{}, new byte[]{})).append(adFormat != null ? adFormat.getId() : null).append(fog.decrypt(new byte[]{}, new byte[]{})).append(PangleNativeAd.this.adUnitId).append(fog.decrypt(new byte[]{}, new byte[]{})).append(PangleNativeAd.this.slotId);
                LogUtil.INSTANCE.v(decoded, DecryptAppender.build(fog, new byte[]{}, new byte[]{}, sb));
                AdListener2 adListener = PangleNativeAd.this.listener;
                if (adListener != null) {
                    adListener.onAdClicked(PangleNativeAd.this);
                }
            }

            @Override
            public void onAdDismissed() {
                // A dismissal is reported and logged, but the listener is not notified here.
                PangleNativeAd.this.reportStatus(PangleNativeAd.this, null);
                String decoded = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringFogImpl fog = StringDecoder.IMPL;
                StringBuilder sb = new StringBuilder();
                AdFormat adFormat = PangleNativeAd.this.format;
                sb.append(fog.decrypt(new byte[]{}, new byte[]{})).append(adFormat != null ? adFormat.getId() : null).append(fog.decrypt(new byte[]{}, new byte[]{})).append(PangleNativeAd.this.adUnitId).append(fog.decrypt(new byte[]{}, new byte[]{})).append(PangleNativeAd.this.slotId);
                LogUtil.INSTANCE.v(decoded, DecryptAppender.build(fog, new byte[]{}, new byte[]{}, sb));
            }
        });
    }

    @Override
    public BaseAd copyWith(AdListener2 listener) {
        // Replaces any earlier listener and returns this same instance, not a copy, so all holders
        // share one listener.
        this.listener = listener;
        return this;
    }
}
