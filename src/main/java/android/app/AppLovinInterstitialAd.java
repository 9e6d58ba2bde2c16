/*
 * Wraps an AppLovin MAX interstitial as a BaseAd. The constructor builds and configures the SDK ad
 * object, and onLoaded starts a load through the loader from getApsLoader. copyWith attaches one
 * MaxAdListener that turns each SDK callback into the base class's reporting calls, a verbose log
 * line and a call on the caller's AdListener2. Load and display callbacks store the SDK's MaxAd in
 * loadedAd. shouldSkip shows the ad, isReady needs both the base state and the SDK to be ready,
 * and onDestroy releases the SDK object after base cleanup; callbacks reach a listener only after
 * copyWith has set it.
 */
package android.app;

import android.content.Context;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import kotlin.text.StringsKt;

public final class AppLovinInterstitialAd extends MaxBaseAd {
    
    /**
     * The SDK interstitial created in the constructor; it is also returned by getExtra and
     * destroyed in onDestroy.
     */
    public MaxInterstitialAd interstitialAd;
    
    /**
     * Kept after construction so onLoaded can pass params.config to the loader.
     */
    public final AdRequestConfig params;

    /**
     * Despite its name, sets a new listener on the SDK ad of this same instance and returns this,
     * so each call replaces the listener set by the previous one.
     */
    @Override
    public BaseAd copyWith(final AdListener2 listener) {
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdClicked(MaxAd ad) {
                // A click is reported through reportResult before logClick and before the caller
                // hears of it.
                AppLovinInterstitialAd.this.reportResult(AppLovinInterstitialAd.this, null);
                AppLovinInterstitialAd.this.logClick();

                // The log line joins the format id (null when format is unset), ad unit, id,
                // placement and network name; the same pattern repeats in each callback below,
                // with the error code and message added for failures.
                LogUtil.INSTANCE.v(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (AppLovinInterstitialAd.this.format != null ? AppLovinInterstitialAd.this.format.getId() : null) +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.adUnitId +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.id +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.getPlacement() +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.getNetworkName());

                AdListener2 adListener = listener;
                // listener may be null; every callback checks it before forwarding.
                if (adListener != null)
                    adListener.onAdClicked(AppLovinInterstitialAd.this);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Display failures pass both the MAX error and the mediated network's own code and
                // message, the code boxed with Integer.valueOf, to reportErrorDetail.
                AppLovinInterstitialAd.this.reportErrorDetail(AppLovinInterstitialAd.this, error.getCode(), error.getMessage(), Integer.valueOf(error.getMediatedNetworkErrorCode()), error.getMediatedNetworkErrorMessage(), null);

                LogUtil.INSTANCE.v(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (AppLovinInterstitialAd.this.format != null ? AppLovinInterstitialAd.this.format.getId() : null) +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.adUnitId +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.id +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.getPlacement() +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.getNetworkName() +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + error.getCode() +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + error.getMessage());
                AdListener2 adListener = listener;
                if (adListener != null)
                    adListener.onAdDisplayFailed(error.getCode(), error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Replaces loadedAd with the MaxAd the SDK reports as shown, before the impression
                // is recorded.
                AppLovinInterstitialAd.this.loadedAd = ad;
                // Impression recording comes before logImpression and before the caller's
                // onAdDisplayed.
                BaseAd.recordImpressionDefault(AppLovinInterstitialAd.this, null, 1, null);

                AppLovinInterstitialAd.this.logImpression();
                LogUtil.INSTANCE.v(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (AppLovinInterstitialAd.this.format != null ? AppLovinInterstitialAd.this.format.getId() : null) +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.adUnitId +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.id +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.getPlacement() +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.getNetworkName());
                AdListener2 adListener = listener;
                if (adListener != null)
                    adListener.onAdDisplayed(AppLovinInterstitialAd.this);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Closing is reported first; the caller then receives onAdHidden followed by
                // onAdDismissed, in that order.
                AppLovinInterstitialAd.this.reportStatus(AppLovinInterstitialAd.this, null);

                LogUtil.INSTANCE.v(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (AppLovinInterstitialAd.this.format != null ? AppLovinInterstitialAd.this.format.getId() : null) +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.adUnitId +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.id +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.getPlacement() +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.getNetworkName());
                AdListener2 adListener = listener;
                if (adListener != null)
                    adListener.onAdHidden(AppLovinInterstitialAd.this);

                if (adListener != null)
                    adListener.onAdDismissed();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // The failure is reported only while isRetryAllowed returns true, but the listener
                // call and scheduleRetry below run either way.
                if (AppLovinInterstitialAd.this.isRetryAllowed())
                    AppLovinInterstitialAd.this.reportError(AppLovinInterstitialAd.this, error.getCode(), error.getMessage(), Integer.valueOf(error.getMediatedNetworkErrorCode()), error.getMediatedNetworkErrorMessage());

                LogUtil.INSTANCE.v(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (AppLovinInterstitialAd.this.format != null ? AppLovinInterstitialAd.this.format.getId() : null) +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.adUnitId +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.id +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.getPlacement() +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.getNetworkName() +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + error.getCode() +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + error.getMessage());
                AdListener2 adListener = listener;
                if (adListener != null)
                    adListener.onAdLoadFailed(error.getCode(), error.getMessage());
                // Called on every load failure, after the caller has been told of it.
                AppLovinInterstitialAd.this.scheduleRetry();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Set before recordLoadedDefault and before the caller's onAdLoaded.
                AppLovinInterstitialAd.this.loadedAd = ad;
                BaseAd.recordLoadedDefault(AppLovinInterstitialAd.this, null, 1, null);

                LogUtil.INSTANCE.v(
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + (AppLovinInterstitialAd.this.format != null ? AppLovinInterstitialAd.this.format.getId() : null) +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.adUnitId +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.id +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.getPlacement() +
                                StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + AppLovinInterstitialAd.this.getNetworkName());
                AdListener2 adListener = listener;
                if (adListener != null)
                    adListener.onAdLoaded(AppLovinInterstitialAd.this);
            }
        });
        // Returns this instance, not a new object.
        return this;
    }

    @Override
    public String getCategory() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public Object getExtra() {
        // Hands out the raw MaxInterstitialAd for callers that need the SDK object.
        return interstitialAd;
    }

    @Override
    public boolean isReady() {
        // The base check runs first; the SDK is asked only when it passes.
        return super.isReady() && interstitialAd.isReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after base cleanup; the field still references the destroyed SDK object afterwards.
        interstitialAd.destroy();
    }

    @Override
    public void onLoaded(AdFormat format) {
        super.onLoaded(format);
        // Base onLoaded runs first, then the load is handed to the loader with the ad unit, the
        // SDK object and params.config.
        getApsLoader().loadInterstitial(this.adUnitId, this.interstitialAd, this.params.config);
    }

    /**
     * Shows the interstitial rather than skipping it.
     */
    @Override
    public boolean shouldSkip() {
        // Uses getPlacementId, not the getPlacement value written into the callback logs.
        final String placement = this.getPlacementId();
        LogUtil.INSTANCE.v(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringFogAppender.build(StringDecoder.decoder, new byte[]{}, new byte[]{}, new StringBuilder(), placement)
        );
        // Show with the placement only when one is set
        if (!StringsKt.isBlank(placement))
            interstitialAd.showAd(placement);
        else
            interstitialAd.showAd();

        // true regardless of which showAd branch ran.
        return true;
    }

    public AppLovinInterstitialAd(AdRequestConfig params, Context context) {
        // The base class gets the ad unit and tag from the same params object.
        super(params.adUnitId, params.tag);
        this.params = params;
        MaxInterstitialAd iad = new MaxInterstitialAd(params.adUnitId, context);
        // Settings are applied before the field is assigned, so interstitialAd never holds an
        // unconfigured object.
        AppLovinExtras.applyInterstitialSettings(iad, params);
        interstitialAd = iad;
    }

    public final AdRequestConfig getParams() {
        return params;
    }
}
