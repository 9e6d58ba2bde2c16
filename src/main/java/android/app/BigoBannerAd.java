/*
 * Wraps one Bigo banner slot behind the shared BaseAd interface. copyWith stores the caller's
 * listener and puts a load listener on the builder. onLoaded builds the loader once from that
 * builder and requests a BANNER-sized ad for slotId. On success, interaction callbacks are
 * attached, the ad is kept in bannerAd and the listener hears onAdLoaded. showIn then moves the
 * ad's view into a container, and onDestroy releases the ad and drops the listener. copyWith
 * should run before the first onLoaded, because the loader is built from the builder as it stands
 * at that moment and is reused afterwards.
 */
package android.app;

import android.view.View;
import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

public final class BigoBannerAd extends BigoBidAd {
    /**
     * Built by the first onLoaded and reused by every later call, so each later call sends a new
     * request through the same loader.
     */
    public BannerAdLoader bannerLoader;
    /**
     * Holds the listener from the latest copyWith and is cleared by onDestroy. The SDK callbacks
     * call the listener parameter captured in copyWith instead of reading this field, so clearing
     * the field does not change what those callbacks reach.
     */
    public AdListener2 callback;
    /**
     * Set only when a load succeeds, and null before that and after onDestroy. showIn treats null
     * as nothing to show.
     */
    public BannerAd bannerAd;
    /**
     * Receives the load listener in copyWith and becomes bannerLoader on the first onLoaded.
     */
    public final BannerAdLoader.Builder builder = new BannerAdLoader.Builder();

    public BigoBannerAd(AdRequestConfig config) {
        super(config.adUnitId, config.tag);
    }

    /**
     * The order is what listeners see. They get onAdHidden while the banner still exists, then the
     * banner is destroyed, then onAdDismissed fires and the listener is released. A second call
     * finds both fields null and does nothing.
     */
    @Override
    public void onDestroy() {
        AdListener2 dismissedCallback = callback;
        if (dismissedCallback != null) {
            dismissedCallback.onAdHidden(this);
        }
        BannerAd bannerAd = this.bannerAd;
        if (bannerAd != null) {
            bannerAd.destroy();
            this.bannerAd = null;
        }
        AdListener2 listener = callback;
        if (listener != null) {
            listener.onAdDismissed();
            callback = null;
        }
    }

    @Override
    public Ad getAd() {
        return bannerAd;
    }

    @Override
    public BaseAd copyWith(AdListener2 listener) {
        callback = listener;
        builder.withAdLoadListener(new AdLoadListener<BannerAd>() {
            @Override
            public void onAdLoaded(final BannerAd ad) {
                LogUtil logger = LogUtil.INSTANCE;
                // Each log line joins format id, slot id and ad unit id with fixed text pieces. If
                // format is still null, the text "null" is appended in its place.
                String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                AdFormat format = BigoBannerAd.this.format;
                builder.append(format != null ? format.getId() : null);
                builder.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                builder.append(slotId);
                builder.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                builder.append(adUnitId);
                logger.v(logTag, DecryptAppender.appendDecrypted(
                        StringDecoder.decoder,
                        new byte[]{},
                        new byte[]{},
                        builder
                ));
                ad.setAdInteractionListener(new AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        // The click is reported to the base class first and then forwarded to the
                        // listener as onAdClicked.
                        BigoBannerAd.this.reportClick(BigoBannerAd.this, null);
                        {
                            LogUtil logger = LogUtil.INSTANCE;
                            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringBuilder sb = new StringBuilder();
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            AdFormat format = BigoBannerAd.this.format;
                            sb.append(format != null ? format.getId() : null);
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            sb.append(slotId);
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            sb.append(adUnitId);
                            logger.v(tag, DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, sb));
                        }
                        final AdListener2 cb = listener;
                        if (cb != null) {
                            cb.onAdClicked(BigoBannerAd.this);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        // A close is reported as a status and logged. No listener method is called
                        // for it.
                        BigoBannerAd.this.reportStatus(BigoBannerAd.this, null);
                        {
                            LogUtil logger = LogUtil.INSTANCE;
                            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringBuilder sb = new StringBuilder();
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            AdFormat format = BigoBannerAd.this.format;
                            sb.append(format != null ? format.getId() : null);
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            sb.append(slotId);
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            sb.append(adUnitId);
                            logger.v(tag, DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, sb));
                        }
                    }

                    @Override
                    public void onAdError(final AdError error) {
                        // Errors that occur after loading go through reportErrorDetail and reach
                        // the listener as onAdError. Load failures use onAdLoadFailed instead.
                        BigoBannerAd.this.reportErrorDetail(BigoBannerAd.this, error.getCode(), error.getMessage(), null, null, null);
                        {
                            LogUtil logger = LogUtil.INSTANCE;
                            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringBuilder sb = new StringBuilder();
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            AdFormat format = BigoBannerAd.this.format;
                            sb.append(format != null ? format.getId() : null);
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            sb.append(slotId);
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            sb.append(adUnitId);
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            sb.append(error.getCode());
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            sb.append(error.getMessage());
                            logger.v(tag, sb.toString());
                        }
                        final AdListener2 cb = listener;
                        if (cb != null) {
                            cb.onAdError(error.getCode(), error.getMessage());
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // An impression is recorded with default arguments and reaches the
                        // listener as onAdDisplayed. For banners, showIn itself never signals
                        // display, so this is the only display signal.
                        BaseAd.recordImpressionDefault(BigoBannerAd.this, null, 1, null);
                        {
                            LogUtil logger = LogUtil.INSTANCE;
                            String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringBuilder sb = new StringBuilder();
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            AdFormat format = BigoBannerAd.this.format;
                            sb.append(format != null ? format.getId() : null);
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            sb.append(slotId);
                            sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                            sb.append(adUnitId);
                            logger.v(tag, DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, sb));
                        }
                        final AdListener2 cb = listener;
                        if (cb != null) {
                            cb.onAdDisplayed(BigoBannerAd.this);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        // Opening the ad is only logged, and the listener is not told.
                        LogUtil logger = LogUtil.INSTANCE;
                        String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringBuilder sb = new StringBuilder();
                        sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                        AdFormat format = BigoBannerAd.this.format;
                        sb.append(format != null ? format.getId() : null);
                        sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                        sb.append(slotId);
                        sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                        sb.append(adUnitId);
                        logger.v(tag, DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, sb));
                    }
                });
                bannerAd = ad;
                BaseAd.recordLoadedDefault(BigoBannerAd.this, null, 1, null);
                final AdListener2 cb = listener;
                if (cb != null) {
                    cb.onAdLoaded(BigoBannerAd.this);
                }
            }

            @Override
            public void onError(final AdError error) {
                // On a load failure, bannerAd keeps its previous value. The failure is reported
                // without detail, logged with code and message, and passed on as onAdLoadFailed.
                BigoBannerAd.this.reportError(BigoBannerAd.this, error.getCode(), error.getMessage(), null, null);
                {
                    LogUtil logger = LogUtil.INSTANCE;
                    String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                    AdFormat format = BigoBannerAd.this.format;
                    sb.append(format != null ? format.getId() : null);
                    sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                    sb.append(slotId);
                    sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                    sb.append(adUnitId);
                    sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                    sb.append(error.getCode());
                    sb.append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
                    sb.append(error.getMessage());
                    logger.v(tag, sb.toString());
                }
                final AdListener2 cb = listener;
                if (cb != null) {
                    cb.onAdLoadFailed(error.getCode(), error.getMessage());
                }
            }
        });
        return this;
    }

    @Override
    public boolean showIn(ViewGroup parent) {
        BannerAd ad = bannerAd;
        if (ad == null) {
            return false;
        }
        View adView = ad.adView();
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        parent.removeAllViews();
        parent.addView(adView);
        return true;
    }

    @Override
    public void onLoaded(AdFormat format) {
        // Set as soon as the request is issued, before any SDK result arrives.
        loaded = true;
        BannerAdLoader loader = bannerLoader;
        if (loader == null) {
            loader = builder.build();
            this.bannerLoader = loader;
        }
        // Each call sends a new request for slotId at the standard BANNER size. The result comes
        // back through the load listener set in copyWith.
        loader.loadAd(new BannerAdRequest.Builder()
                .withSlotId(slotId)
                .withAdSizes(AdSize.BANNER)
                .build());
    }

    @Override
    public String getCategory() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
