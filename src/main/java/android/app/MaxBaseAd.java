package android.app;

import android.os.SystemClock;

import com.android.content.log.LogUtil;
import com.applovin.mediation.MaxAd;

// Base of the AppLovin MAX ads: the loaded MaxAd (its network and revenue), the Amazon APS pre-bid loader
// shared by all MAX ads, and the MAX names of the ad's placement.
public abstract class MaxBaseAd extends BaseAd {

    // Set by the MAX adapter, which has the context.
    public static ApsBidLoader apsLoader;

    public MaxAd loadedAd;

    public MaxBaseAd(String adUnitId, String tag) {
        super(adUnitId, tag);
    }

    public final ApsBidLoader getApsLoader() {
        return apsLoader;
    }

    @Override
    public String getSubcategory() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    // MAX reports the revenue of one impression; the value compared with other networks is per mille.
    @Override
    public double getBaseValue() {
        MaxAd ad = this.loadedAd;
        return ad != null ? ad.getRevenue() * 1000.0 : 0.0;
    }

    public final String getNetworkName() {
        MaxAd ad = this.loadedAd;
        return ad != null ? ad.getNetworkName() : null;
    }

    public final String getSource() {
        return getNetworkName();
    }

    public final String name() {
        return getNetworkName();
    }

    // The placement that the ad is shown under: the slot id of the page that shows it.
    public final String getPlacementId() {
        String slot = getSlotId();
        return slot != null ? slot : "";
    }

    public final String placement() {
        return getPlacementId();
    }

    public final String resolvePlacement() {
        return getPlacementId();
    }

    public final String slotId() {
        return getPlacementId();
    }

    public final String describeState() {
        return this.loaded + "/" + isReady();
    }

    public boolean isErrorReportEnabled() {
        return true;
    }

    public final boolean isRetryAllowed() {
        return isErrorReportEnabled();
    }

    // After a failed load the ad may be loaded again.
    public void onLoadFailed() {
        this.loaded = false;
    }

    public final void scheduleRetry() {
        onLoadFailed();
    }

    public final void logImpression() {
        LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adUnitId + " " + getNetworkName());
    }

    public final void logClick() {
        LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), this.adUnitId + " " + getPlacementId());
    }

    // Ads expire after the base's 45 minutes unless a format keeps them longer.
    public long getExpiryMillis() {
        return 2700000L;
    }

    @Override
    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - getLoadTime() >= getExpiryMillis();
    }
}
