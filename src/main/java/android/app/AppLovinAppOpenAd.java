/*
 * Wraps an AppLovin MAX app-open ad in the shared MaxBaseAd lifecycle. The constructor builds the
 * MAX ad for the configured unit, onLoaded starts its load, and shouldSkip shows it. copyWith
 * installs a MAX listener that turns each SDK event into reporting calls on the base, a verbose
 * log line and a forward to an AdListener2. The inherited loadedAd field is filled when the SDK
 * reports the ad loaded and overwritten when it is displayed. copyWith has to run before onLoaded
 * for load results to pass through this listener.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.github.megatronking.stringfog.xor.StringFogImpl;

import kotlin.text.StringsKt;

public final class AppLovinAppOpenAd extends MaxBaseAd {
    /**
     * SDK ad object owned by this wrapper: created once in the constructor, shown by shouldSkip
     * and released in onDestroy.
     */
    public MaxAppOpenAd appOpenAd;

    /**
     * The same unit id goes to the base and to the MAX ad, so base reporting and the SDK refer to
     * one unit; the ad is bound to the SDK instance passed in.
     */
    public AppLovinAppOpenAd(AdRequestConfig config, AppLovinSdk sdk) {
        super(config.adUnitId, config.tag);
        this.appOpenAd = new MaxAppOpenAd(config.adUnitId, sdk);
    }

    @Override
    public boolean isReady() {
        // Both the base state and the SDK must agree; the short-circuit means the SDK is not asked
        // when the base already says no.
        return super.isReady() && this.appOpenAd.isReady();
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, then the SDK ad is released.
        super.onDestroy();
        this.appOpenAd.destroy();
    }

    /**
     * Shows the ad rather than skipping it. The placement is logged, then passed to the SDK unless
     * blank, so a placement of "home" calls showAd("home") while "" or "   " calls showAd() with
     * no placement.
     */
    @Override
    public boolean shouldSkip() {
        String placement = getPlacementId();
        String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuilder sb = new StringBuilder();
        StringFogImpl stringFogImpl = StringDecoder.decoder;
        byte[] bytes = new byte[]{};
        // Verbose log of the placement about to be used.
        LogUtil.INSTANCE.v(decode, sb.append(stringFogImpl.decrypt(bytes, new byte[]{})).append(placement).toString());
        // Show under the placement name when one is set
        if (!StringsKt.isBlank(placement)) {
            this.appOpenAd.showAd(placement);
        } else {
            this.appOpenAd.showAd();
        }
        // True is returned whatever the SDK does next; display success or failure arrives later
        // through onAdDisplayed or onAdDisplayFailed.
        return true;
    }

    /**
     * Sets a MAX listener on the wrapped ad and returns this same instance, not a new object. l
     * may be null: every callback still reports and logs, and only the forward is skipped. A later
     * call replaces the listener installed by an earlier one.
     */
    @Override
    public BaseAd copyWith(AdListener2 l) {
        this.appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdClicked(MaxAd maxAd) {
                AppLovinAppOpenAd appLovinAppOpenAd = AppLovinAppOpenAd.this;
                // The click is reported before logging and forwarding, so it is counted even with
                // no listener.
                appLovinAppOpenAd.reportClick(appLovinAppOpenAd, null);
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder();
                StringFogImpl stringFogImpl = StringDecoder.decoder;
                byte[] bytes = new byte[]{};
                sb = sb.append(stringFogImpl.decrypt(bytes, new byte[]{}));
                AdFormat format = AppLovinAppOpenAd.this.format;
                // Log text carries the format id (null when format is unset), scene, unit id,
                // source and request id; the other callbacks reuse this layout.
                LogUtil.INSTANCE.v(decode, sb.append(format != null ? format.getId() : null).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.scene).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.adUnitId).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.getSource()).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.getRequestId()).toString());
                AdListener2 adListener2 = l;
                if (adListener2 != null) {
                    adListener2.onAdClicked(AppLovinAppOpenAd.this);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                AppLovinAppOpenAd appLovinAppOpenAd = AppLovinAppOpenAd.this;
                // Full error detail is reported, including the mediated network's own code and
                // message, but only the MAX code and message reach the listener.
                appLovinAppOpenAd.reportErrorDetail(appLovinAppOpenAd, maxError.getCode(), maxError.getMessage(), Integer.valueOf(maxError.getMediatedNetworkErrorCode()), maxError.getMediatedNetworkErrorMessage(), null);
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder();
                StringFogImpl stringFogImpl = StringDecoder.decoder;
                byte[] bytes = new byte[]{};
                sb = sb.append(stringFogImpl.decrypt(bytes, new byte[]{}));
                AdFormat format = AppLovinAppOpenAd.this.format;
                // Same log layout as the click, with the MAX error code and message appended.
                LogUtil.INSTANCE.v(decode, sb.append(format != null ? format.getId() : null).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.scene).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.adUnitId).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.getSource()).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.getRequestId()).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(maxError.getCode()).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(maxError.getMessage()).toString());
                AdListener2 adListener2 = l;
                if (adListener2 != null) {
                    adListener2.onAdDisplayFailed(maxError.getCode(), maxError.getMessage());
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // The displayed MaxAd replaces the one stored at load time; the impression is
                // recorded before the listener hears of the display.
                AppLovinAppOpenAd.this.loadedAd = maxAd;
                BaseAd.recordImpressionDefault(AppLovinAppOpenAd.this, null, 1, null);
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder();
                StringFogImpl stringFogImpl = StringDecoder.decoder;
                byte[] bytes = new byte[]{};
                sb = sb.append(stringFogImpl.decrypt(bytes, new byte[]{}));
                AdFormat format = AppLovinAppOpenAd.this.format;
                LogUtil.INSTANCE.v(decode, sb.append(format != null ? format.getId() : null).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.scene).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.adUnitId).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.getSource()).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.getRequestId()).toString());
                AdListener2 adListener2 = l;
                if (adListener2 != null) {
                    adListener2.onAdDisplayed(AppLovinAppOpenAd.this);
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                AppLovinAppOpenAd appLovinAppOpenAd = AppLovinAppOpenAd.this;
                // Status is reported first; the listener then gets onAdHidden followed by
                // onAdDismissed, so a listener handling both sees two calls for one hide.
                appLovinAppOpenAd.reportStatus(appLovinAppOpenAd, null);
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder();
                StringFogImpl stringFogImpl = StringDecoder.decoder;
                byte[] bytes = new byte[]{};
                sb = sb.append(stringFogImpl.decrypt(bytes, new byte[]{}));
                AdFormat format = AppLovinAppOpenAd.this.format;
                LogUtil.INSTANCE.v(decode, sb.append(format != null ? format.getId() : null).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.scene).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.adUnitId).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.getSource()).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.getRequestId()).toString());
                AdListener2 adListener2 = l;
                if (adListener2 != null) {
                    adListener2.onAdHidden(AppLovinAppOpenAd.this);
                }
                AdListener2 adListener22 = l;
                if (adListener22 != null) {
                    adListener22.onAdDismissed();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                // Load errors are reported only when the base enables error reporting, unlike
                // display failures, which are reported every time.
                if (AppLovinAppOpenAd.this.isErrorReportEnabled()) {
                    AppLovinAppOpenAd appLovinAppOpenAd = AppLovinAppOpenAd.this;
                    appLovinAppOpenAd.reportError(appLovinAppOpenAd, maxError.getCode(), maxError.getMessage(), Integer.valueOf(maxError.getMediatedNetworkErrorCode()), maxError.getMediatedNetworkErrorMessage());
                }
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder();
                StringFogImpl stringFogImpl = StringDecoder.decoder;
                byte[] bytes = new byte[]{};
                sb = sb.append(stringFogImpl.decrypt(bytes, new byte[]{}));
                AdFormat format = AppLovinAppOpenAd.this.format;
                LogUtil.INSTANCE.v(decode, sb.append(format != null ? format.getId() : null).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.scene).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.adUnitId).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.getSource()).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.getRequestId()).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(maxError.getCode()).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(maxError.getMessage()).toString());
                AdListener2 adListener2 = l;
                if (adListener2 != null) {
                    adListener2.onAdLoadFailed(maxError.getCode(), maxError.getMessage());
                }
                // The base's failure handling runs last, after the listener has been told.
                AppLovinAppOpenAd.this.onLoadFailed();
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Keeps the loaded MaxAd, then records the load, logs and notifies the listener in
                // that order.
                AppLovinAppOpenAd.this.loadedAd = maxAd;
                BaseAd.recordLoadedDefault(AppLovinAppOpenAd.this, null, 1, null);
                String decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder();
                StringFogImpl stringFogImpl = StringDecoder.decoder;
                byte[] bytes = new byte[]{};
                sb = sb.append(stringFogImpl.decrypt(bytes, new byte[]{}));
                AdFormat format = AppLovinAppOpenAd.this.format;
                LogUtil.INSTANCE.v(decode, sb.append(format != null ? format.getId() : null).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.scene).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.adUnitId).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.getSource()).append(stringFogImpl.decrypt(new byte[]{}, new byte[]{})).append(AppLovinAppOpenAd.this.getRequestId()).toString());
                AdListener2 adListener2 = l;
                if (adListener2 != null) {
                    adListener2.onAdLoaded(AppLovinAppOpenAd.this);
                }
            }
        });
        // Returns the receiver itself, so the result and the original share all state.
        return this;
    }

    @Override
    public void onLoaded(AdFormat format) {
        // Base handling of the format happens first, then the SDK load starts; its outcome comes
        // back through the listener set by copyWith.
        super.onLoaded(format);
        this.appOpenAd.loadAd();
    }

    @Override
    public String getCategory() {
        // Category string built by StringDecoder from fixed byte arrays.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
