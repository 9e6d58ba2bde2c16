/*
 * Loads a banner view from the Mintegral SDK and reports its events to the ad layer. The
 * constructor sets up the view with the placement id from the config payload. onLoaded attaches a
 * BannerAdListener that maps SDK events onto reports and AdListener2 calls, then either loads
 * directly or, when bidding, runs a BidManager bid and loads from its token. showIn moves the view
 * into a container, and onDestroy tells the listener, releases the view and drops the listener.
 */
package android.app;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.content.advertise.AdFormat;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

// Mintegral (MBridge) banner: a 320x50 banner view, loaded after a bid when the item is bought by bidding.
public final class MBBannerAd extends MBridgeBidAd {
    /**
     * Set through copyWith and may be null; onDestroy sets it back to null.
     */
    public AdListener2 listener;
    public final MBBannerView bannerView;
    public final String placementId;
    /**
     * Set only when a bid succeeds; a load without bidding leaves it null.
     */
    public BidResponsed bidResponse;

    public MBBannerAd(AdRequestConfig config, Context context) {
        super(config.adUnitId, config.tag);
        // The placement id comes from the config payload and is used both to set up the view and
        // to place the bid.
        this.placementId = JsonUtils.getPayloadString(config);
        this.bannerView = new MBBannerView(context);
        this.bannerView.init(new BannerSize(BannerSize.STANDARD_TYPE, 320, 50), placementId, config.adUnitId);
    }

    @Override
    public String getCategory() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public BidResponsed getBidResponse() {
        return bidResponse;
    }

    @Override
    public BaseAd copyWith(AdListener2 listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onLoaded(AdFormat format) {
        this.loaded = true;
        // Attached before the load or the bid starts, so no early callback is missed.
        bannerView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadSuccessed(MBridgeIds ids) {
                BaseAd.recordLoadedDefault(MBBannerAd.this, null, 1, null);
                if (listener != null) {
                    listener.onAdLoaded(MBBannerAd.this);
                }
            }

            @Override
            public void onLoadFailed(MBridgeIds ids, String message) {
                // Code 801 is used for both load and bid failures, so a listener cannot tell them
                // apart by code.
                MBBannerAd.this.reportError(MBBannerAd.this, 801, message, null, null);
                if (listener != null) {
                    listener.onAdLoadFailed(801, message);
                }
            }

            @Override
            public void onLogImpression(MBridgeIds ids) {
                BaseAd.recordImpressionDefault(MBBannerAd.this, null, 1, null);
                if (listener != null) {
                    listener.onAdDisplayed(MBBannerAd.this);
                }
            }

            @Override
            public void onClick(MBridgeIds ids) {
                MBBannerAd.this.reportClick(MBBannerAd.this, null);
                if (listener != null) {
                    listener.onAdClicked(MBBannerAd.this);
                }
            }

            @Override
            public void onCloseBanner(MBridgeIds ids) {
                // A close is only reported; the listener gets onAdHidden and onAdDismissed from
                // onDestroy instead.
                MBBannerAd.this.reportStatus(MBBannerAd.this, null);
            }
        });
        // Without bidding, the view loads at once and the bid path is skipped.
        if (!isBidding()) {
            bannerView.load();
            return;
        }
        BidManager manager = new BidManager(placementId, this.adUnitId);
        manager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String message) {
                MBBannerAd.this.reportError(MBBannerAd.this, 801, message, null, null);
                if (listener != null) {
                    listener.onAdLoadFailed(801, message);
                }
            }

            @Override
            public void onSuccessed(BidResponsed response) {
                bidResponse = response;
                // A null response passes a null token to loadFromBid.
                bannerView.loadFromBid(response != null ? response.getBidToken() : null);
            }
        });
        // The bid runs asynchronously; its result arrives through the listener set above.
        manager.bid();
    }

    @Override
    public boolean showIn(ViewGroup container) {
        // Android refuses to add a view that already has a parent, so the banner is first taken
        // out of any earlier container.
        ViewParent parent = bannerView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(bannerView);
        }
        // The container is emptied first, so the banner becomes its only child; this method always
        // returns true.
        container.removeAllViews();
        container.addView(bannerView);
        return true;
    }

    @Override
    public void onDestroy() {
        // The listener hears onAdHidden before the view is released and onAdDismissed after it; it
        // is then dropped, so later SDK callbacks reach no one.
        if (listener != null) {
            listener.onAdHidden(this);
        }
        bannerView.release();
        if (listener != null) {
            listener.onAdDismissed();
            listener = null;
        }
    }
}
