/*
 * Puts an Amazon APS bid in front of MAX banner, interstitial and rewarded loads. Each load method
 * first checks the slot config for an APS app id and slot id, and without either it calls the MAX
 * loadAd directly. With both, it registers APS once per loader and sends a DTBAdRequest for the
 * first load of each ad object and tag pair. A callback class then attaches the bid result and
 * calls loadAd. The loadingFlags map is the state shared by the three paths, keyed by the ad
 * object's hash code followed by the tag.
 */
package android.app;

import android.content.Context;

import com.amazon.aps.ads.model.ApsAdNetwork;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.android.content.config.ConfigSettings;
import com.android.content.log.LogUtil;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ApsBidLoader { // APS bids ahead of MAX loads – banner / inter / rewarded
    public final Context context;
    /**
     * Set by the first initialize call only. Later calls leave the registration unchanged,
     * whatever app key they pass.
     */
    public final AtomicBoolean initialized;
    /**
     * Holds one flag per ad object and tag pair. Flags are created false, and the load methods
     * only ever set them to true.
     */
    public final HashMap<String, AtomicBoolean> loadingFlags;

    public ApsBidLoader(Context context) {
        this.context = context;
        this.initialized = new AtomicBoolean(false);
        this.loadingFlags = new HashMap();
    }

    /**
     * Looks up the flag for a key and stores a new false flag on first use, so the same key always
     * returns the same AtomicBoolean.
     */
    public final AtomicBoolean getOrCreateFlag(String key) {
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.loadingFlags.get(key);
        if (atomicBoolean == null) {
            atomicBoolean = new AtomicBoolean(false);
            this.loadingFlags.put(key, atomicBoolean);
        }
        return atomicBoolean;
    }

    public final void initialize(String appKey) {
        // compareAndSet lets only the first caller configure AdRegistration, even when a later
        // slot carries another app id.
        if (this.initialized.compareAndSet(false, true)) {
            // Both testing mode and SDK logging follow the app's log setting.
            AdRegistration.enableTesting(ConfigSettings.INSTANCE.getLOG_ENABLE());
            AdRegistration.enableLogging(ConfigSettings.INSTANCE.getLOG_ENABLE());
            AdRegistration.getInstance(appKey, this.context);
            StringDecoder2.decode(new byte[]{}, new byte[]{});
            AdRegistration.setMRAIDSupportedVersions(new String[]{});
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
            LogUtil.INSTANCE.v(StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}), DecryptAppender.finish(StringDecoder2.stringFog, new byte[]{}, new byte[]{}, new StringBuilder().append(StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{})).append(appKey)));
        }
    }

    /**
     * A null slot, or a slot with an empty app id, skips APS and loads the banner straight away.
     */
    public final void loadBanner(String tag, MaxAdView adView, ConfigParams slot) {
        String appId = slot != null ? slot.apsAppId : null;
        if (appId == null || appId.length() == 0) {
            adView.loadAd();
            return;
        }
        initialize(appId);
        if (!this.initialized.get()) {
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}));
            adView.loadAd();
            return;
        }
        String slotUuid = slot.apsSlotId;
        if (slotUuid == null || slotUuid.length() == 0) {
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}));
            adView.loadAd();
            return;
        } else if (getOrCreateFlag(adView.hashCode() + tag).compareAndSet(false, true)) {
            DTBAdRequest request = new DTBAdRequest(this.context, new DTBAdNetworkInfo(ApsAdNetwork.MAX));
            // The bid size is taken from MaxAdFormat.BANNER, so it matches the MAX banner being
            // loaded.
            AppLovinSdkUtils.Size size = MaxAdFormat.BANNER.getSize();
            request.setSizes(new DTBAdSize(size.getWidth(), size.getHeight(), slotUuid));
            // This loadAd is the APS request. The MAX load happens in ApsBannerCallback once APS
            // answers.
            request.loadAd(new ApsBannerCallback(adView));
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), DecryptAppender.finish(StringDecoder2.stringFog, new byte[]{}, new byte[]{}, StringFogAppender.append(StringDecoder2.stringFog, new byte[]{}, new byte[]{}, new StringBuilder(), slotUuid)));
        } else {
            // A flag that is already set means this view and tag already had their bid, so the
            // banner loads without APS.
            adView.loadAd();
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), DecryptAppender.finish(StringDecoder2.stringFog, new byte[]{}, new byte[]{}, StringFogAppender.append(StringDecoder2.stringFog, new byte[]{}, new byte[]{}, new StringBuilder(), slotUuid)));
        }
    }

    /**
     * Follows the same steps as loadBanner. The bid uses a 320 by 480 video size, and
     * ApsInterstitialCallback finishes the MAX load.
     */
    public final void loadInterstitial(String tag, MaxInterstitialAd ad, ConfigParams slot) {
        String appId = slot != null ? slot.apsAppId : null;
        if (appId == null || appId.length() == 0) {
            ad.loadAd();
            return;
        }
        initialize(appId);
        if (!this.initialized.get()) {
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}));
            ad.loadAd();
            return;
        }
        String slotUuid = slot.apsSlotId;
        if (slotUuid == null || slotUuid.length() == 0) {
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}));
            ad.loadAd();
            return;
        } else if (getOrCreateFlag(ad.hashCode() + tag).compareAndSet(false, true)) {
            DTBAdRequest request = new DTBAdRequest(this.context, new DTBAdNetworkInfo(ApsAdNetwork.MAX));
            request.setSizes(new DTBAdSize.DTBVideo(320, 480, slotUuid));
            request.loadAd(new ApsInterstitialCallback(ad));
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), DecryptAppender.finish(StringDecoder2.stringFog, new byte[]{}, new byte[]{}, StringFogAppender.append(StringDecoder2.stringFog, new byte[]{}, new byte[]{}, new StringBuilder(), slotUuid)));
        } else {
            ad.loadAd();
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), DecryptAppender.finish(StringDecoder2.stringFog, new byte[]{}, new byte[]{}, StringFogAppender.append(StringDecoder2.stringFog, new byte[]{}, new byte[]{}, new StringBuilder(), slotUuid)));
        }
    }

    /**
     * Same flow as loadInterstitial, but for a MaxRewardedAd, finished by ApsRewardedCallback.
     */
    public final void loadRewarded(String tag, MaxRewardedAd ad, ConfigParams slot) {
        String appId = slot != null ? slot.apsAppId : null;
        if (appId == null || appId.length() == 0) {
            ad.loadAd();
            return;
        }
        initialize(appId);
        if (!this.initialized.get()) {
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}));
            ad.loadAd();
            return;
        }
        String slotUuid = slot.apsSlotId;
        if (slotUuid == null || slotUuid.length() == 0) {
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}));
            ad.loadAd();
            return;
        } else if (getOrCreateFlag(ad.hashCode() + tag).compareAndSet(false, true)) {
            DTBAdRequest request = new DTBAdRequest(this.context, new DTBAdNetworkInfo(ApsAdNetwork.MAX));
            request.setSizes(new DTBAdSize.DTBVideo(320, 480, slotUuid));
            request.loadAd(new ApsRewardedCallback(ad));
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), DecryptAppender.finish(StringDecoder2.stringFog, new byte[]{}, new byte[]{}, StringFogAppender.append(StringDecoder2.stringFog, new byte[]{}, new byte[]{}, new StringBuilder(), slotUuid)));
        } else {
            ad.loadAd();
            LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), DecryptAppender.finish(StringDecoder2.stringFog, new byte[]{}, new byte[]{}, StringFogAppender.append(StringDecoder2.stringFog, new byte[]{}, new byte[]{}, new StringBuilder(), slotUuid)));
        }
    }
}
