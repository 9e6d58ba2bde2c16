/*
 * Base class for one network ad, adding load state, expiry and show gating to AdEvent. load either
 * marks the ad loaded at once, when the network's registered tracker already matches the slot, or
 * parks an InitCallback on that tracker until it initializes; destroy unregisters a callback still
 * pending. show and showInView go ahead only while isReady holds, and they clear loaded, so a
 * successful show needs a fresh load before the next one. recordLoaded and recordImpression keep
 * per-format counts and values in AppConfig.storage, the same storage AdSelector reads its floor
 * from. Many getters are aliases over a few AdEvent values.
 */
package android.app;

import android.os.SystemClock;
import android.view.ViewGroup;

import com.android.content.BasementManager;
import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import org.json.JSONObject;

public abstract class BaseAd extends AdEvent {

    /**
     * Makes destroy run onDestroy and the listener removal at most once.
     */
    public boolean destroyed;

    /**
     * Set by load, onLoaded and InitCallback, and cleared by a successful show gate. isReady
     * requires it.
     */
    public boolean loaded;

    /**
     * The pending InitCallback while load waits on a tracker, null otherwise. destroy uses it to
     * unregister from the tracker.
     */
    public AdNetworkAdapter.InitializationListener initListener;

    /**
     * elapsedRealtime of the last recordLoaded call. Long.MAX_VALUE means the ad was never loaded,
     * and isReady checks for that explicitly.
     */
    public long loadTime;

    // Set from the config item that made the ad: its price, scene and request.
    public Double price;

    public String scene;

    public ItemData request;

    // The ad's tag (the second constructor argument) under the names that the network ads read.
    public String tag;

    public String id;

    // The unit id and the tag under the field names that the network ads and the cache read.
    public final String unitId;

    public final String adId;

    public final String requestTag;

    public final String placementId;

    public final String slot;

    /**
     * Helper for callers that omit the JSON. Bit 0 of mask replaces the JSON with null, and a
     * non-null last argument throws UnsupportedOperationException before anything is recorded.
     */
    public static void recordImpressionDefault(BaseAd ad, JSONObject jSONObject, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if ((mask & 1) != 0) {
            jSONObject = null;
        }
        ad.recordImpression(jSONObject);
    }

    /**
     * The placement argument fills every tag-like field, and the unit id fills both unit-id
     * fields. loadTime starts at Long.MAX_VALUE, so a new ad is never ready before recordLoaded.
     */
    public BaseAd(String adUnitId, String placement) {
        super(adUnitId, placement);
        this.tag = placement;
        this.id = placement;
        this.unitId = adUnitId;
        this.adId = adUnitId;
        this.requestTag = placement;
        this.placementId = placement;
        this.slot = placement;
        this.loadTime = Long.MAX_VALUE;
    }

    public static final void setInitListener(BaseAd ad, AdNetworkAdapter.InitializationListener listener) {
        ad.initListener = listener;
    }

    public static final void setLoaded(BaseAd ad, boolean loaded) {
        ad.loaded = loaded;
    }

    public final Activity getActivity() {
        return BasementManager.INSTANCE.getTopActivity();
    }

    public boolean canShow() {
        return false;
    }

    public final long getLoadTime() {
        return this.loadTime;
    }

    /**
     * In the base class this returns false, so showInView reports failure unless a subclass
     * renders into the container.
     */
    public boolean showIn(ViewGroup adContainer) {
        return false;
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public Object getExtra() {
        return null;
    }

    public abstract BaseAd copyWith(AdListener2 listener);

    // A loaded ad is considered stale 45 minutes after loading.
    public boolean isExpired() {
        // E.g. with a loadTime of 10,000 ms the ad is expired once elapsedRealtime reaches
        // 2,710,000 ms. elapsedRealtime keeps counting through deep sleep, so wall-clock changes
        // do not affect this.
        return SystemClock.elapsedRealtime() - this.loadTime >= 2700000L;
    }

    public boolean isReady() {
        // All three checks are needed. For an ad that never went through recordLoaded, the
        // difference in isExpired is negative, so isExpired alone would treat it as fresh.
        return this.loadTime != Long.MAX_VALUE && !isExpired() && this.loaded;
    }

    public boolean shouldSkip() {
        return false;
    }

    public final boolean show() {
        LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), TextAppender.appendAdFormat(this, new StringBuilder().append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.format != null ? this.format.getId() : null).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.identifier).append(' '), ' ').append(getCategory()).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.loaded).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(isReady()).toString());
        // When the ad is not ready, nothing is shown and loaded keeps its value.
        if (!isReady()) {
            return false;
        }
        // Clearing loaded here makes a second show of the same ad fail isReady until it is loaded
        // again.
        this.loaded = false;
        LogUtil.INSTANCE.d(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, TextAppender.appendAdFormat(this, new StringBuilder().append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.format != null ? this.format.getId() : null).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.identifier).append(' '), ' ').append(getCategory())));
        shouldSkip();
        return true;
    }

    /**
     * reportDisplay runs before any check. If no tracker is registered for this ad's network, the
     * method returns and loaded is left unchanged.
     */
    public void load(AdFormat adFormat) {
        reportDisplay();
        AbstractInitTracker registeredAd = AdManager.INSTANCE.getRegisteredAd(getPlacement());
        if (registeredAd == null) {
            return;
        }
        // When the tracker already matches this placement and identifier, loading finishes
        // synchronously through onLoaded.
        if (registeredAd.isSameSlot(getPlacement(), identifier)) {
            this.loaded = true;
            LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, TextAppender.appendAdFormat(this, new StringBuilder().append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(adFormat.getId()).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(adUnitId).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(identifier).append(' '), ' ').append(adFormat.getLabel())));
            onLoaded(adFormat);
            return;
        }
        LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, TextAppender.appendAdFormat(this, new StringBuilder().append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(adFormat.getId()).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(adUnitId).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(identifier).append(' '), ' ').append(adFormat.getLabel())));
        // Wait for the tracker to finish initializing before loading.
        InitCallback callback = new InitCallback(registeredAd, this, adFormat);
        registeredAd.listeners.add(callback);
        // Keeping the callback here lets destroy unregister it if the ad is discarded before the
        // tracker initializes.
        this.initListener = callback;
    }

    public void onResume() {
    }

    public final void destroy() {
        // The flag turns repeat calls into no-ops, so onDestroy runs once.
        if (!this.destroyed) {
            this.destroyed = true;
            onDestroy();
            AdNetworkAdapter.InitializationListener listener = this.initListener;
            if (listener != null) {
                // The tracker is looked up again by placement. If none is registered now, the
                // listener reference is simply cleared.
                AbstractInitTracker registeredAd = AdManager.INSTANCE.getRegisteredAd(getPlacement());
                if (registeredAd != null) {
                    registeredAd.listeners.remove(listener);
                }
                this.initListener = null;
            }
        }
    }

    public final void resume() {
        onResume();
    }

    public final void pause() {
        onPause();
    }

    /**
     * Same gating as show, but the result comes from showIn. loaded is therefore cleared even when
     * rendering into the container returns false.
     */
    public final boolean showInView(ViewGroup adContainer) {
        LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), TextAppender.appendAdFormat(this, new StringBuilder().append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.format != null ? this.format.getId() : null).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.identifier).append(' '), ' ').append(getCategory()).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.loaded).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(isReady()).toString());
        if (!isReady()) {
            return false;
        }
        this.loaded = false;
        LogUtil.INSTANCE.d(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, TextAppender.appendAdFormat(this, new StringBuilder().append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.format != null ? this.format.getId() : null).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.identifier).append(' '), ' ').append(getCategory())));
        return showIn(adContainer);
    }

    /**
     * load and InitCallback set loaded before calling this, so the base implementation only
     * repeats it. Overrides that skip it still see loaded set by those callers.
     */
    public void onLoaded(AdFormat adFormat) {
        this.loaded = true;
    }

    /**
     * Stamping loadTime starts the 45-minute expiry window and lets isReady pass. Reporting then
     * goes through reportClick.
     */
    public final void recordLoaded(JSONObject json) {
        this.loadTime = SystemClock.elapsedRealtime();
        reportClick(this, json);
        String id = this.format != null ? this.format.getId() : null;
        // Without a format id nothing is stored. Otherwise a value is written only if none exists
        // yet: the first load stores 1.5, and a later load at 2.0 leaves 1.5 in place.
        if (id != null && id.length() != 0) {
            ValueStorage storage = AppConfig.storage;
            Double stored = storage.getDouble(id);
            if (stored == null) {
                double value = getComputedValue();
                storage.setDoubleValue(id, value);
                LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + value);
            }
        }
    }

    /**
     * Same contract as recordImpressionDefault: bit 0 of mask drops the JSON, and a non-null last
     * argument throws.
     */
    public static void recordLoadedDefault(BaseAd ad, JSONObject json, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        ad.recordLoaded((mask & 1) != 0 ? null : json);
    }

    public final void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Unlike recordLoaded, every impression overwrites the stored value. The count for the format
     * id rises by one, the old value moves to the second slot, and the current computed value
     * replaces it. E.g. stored 1.5 and value 2.0 give second 1.5 and current 2.0.
     */
    public final void recordImpression(JSONObject json) {
        reportLoad(this, json);
        String id = this.format != null ? this.format.getId() : null;
        if (id == null) {
            id = "";
        }
        // A null format id becomes an empty string and skips all storage updates.
        if (id.length() > 0) {
            ValueStorage storage = AppConfig.storage;
            Integer count = storage.getIntValueFor(id) + 1;
            storage.setIntValueFor(id, count);
            Double previous = storage.getDouble(id);
            storage.setSecondDoubleValue(id, previous);
            double value = getComputedValue();
            storage.setDoubleValue(id, value);
            LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + value);
        }
    }

    // The network that serves the ad: the key of its adapter in AdManager.adRegistry.
    public String getPlacement() {
        return getSubcategory();
    }

    public String displayName() {
        return getCategory();
    }

    public boolean isEnabled() {
        return false;
    }

    public boolean isDebugLoggingAllowed() {
        return isReady();
    }

    /**
     * Most methods from here on are aliases. The primitive double getters return getComputedValue,
     * getNetwork, getVariant and getNetworkName return getPlacement, and the name getters return
     * getCategory or identifier.
     */
    public final boolean tryShow() {
        return show();
    }

    public final void destroy2() {
        destroy();
    }

    public final void prepare() {
        reportComplete();
    }

    public final TimedLabel adInfo() {
        return getState();
    }

    public final TimedLabel getTimedLabel() {
        return getState();
    }

    public final double durationMillis() {
        return getComputedValue();
    }

    public final double getRevenue() {
        return getComputedValue();
    }

    public final String getUrl() {
        return adUnitId;
    }

    public final String getExtraValue() {
        return slotId;
    }

    public final java.util.Map<String, ?> getExtraMap() {
        return extras;
    }

    public final String getMediation() {
        return getSubcategory();
    }

    public final String getType() {
        return format != null ? format.getLabel() : null;
    }

    // The ad as the loaders and filters log, group and compare it.
    public String describe() {
        // The fields are joined by spaces, with loaded and ready separated by a slash: category A,
        // subcategory B, value 1.5, loaded but not ready gives "A B 1.5 true/false".
        return getCategory() + ' ' + getSubcategory() + ' ' + getComputedValue() + ' ' + loaded + '/' + isReady();
    }

    public String getEntry() {
        return describe();
    }

    public String summary() {
        return identifier;
    }

    public final String getKey() {
        return adUnitId;
    }

    public final String getLabel() {
        return identifier;
    }

    public final String label() {
        return identifier;
    }

    public final String getNetwork() {
        return getPlacement();
    }

    public final String getVariant() {
        return getPlacement();
    }

    public String getName() {
        return getCategory();
    }

    public final String getPlace() {
        return getCategory();
    }

    public String getSource() {
        return getSubcategory();
    }

    public final ItemData getItemData() {
        return request;
    }

    public final long timestamp() {
        return loadTime;
    }

    public final double info() {
        return getComputedValue();
    }

    public final double getBid() {
        return getComputedValue();
    }

    public final double getLevel() {
        return getComputedValue();
    }

    public final double getPriority() {
        return getComputedValue();
    }

    public String getNetworkName() {
        return getPlacement();
    }

    public final String getCreativeId() {
        return requestId;
    }

    /**
     * Unlike the double getters, this returns the price field, which is null until something sets
     * it.
     */
    public final Double getIndex() {
        return price;
    }

    public final String detail() {
        return describe();
    }

    // The impressions recorded for the ad's format (recordImpression counts them).
    public final int getClickCount() {
        String id = this.format != null ? this.format.getId() : null;
        // Returns 0 when the ad has no format or an empty id, the same case in which
        // recordImpression skips counting.
        return id == null || id.length() == 0 ? 0 : AppConfig.storage.getIntValueFor(id);
    }

    // A load that the slot stopped waiting for.
    public final void reportTimeout() {
        // The fill is reported with no JSON.
        reportFill(this, null);
    }

    public final String getAdId() {
        return adUnitId;
    }

    public final double getPrice() {
        return getComputedValue();
    }
}
