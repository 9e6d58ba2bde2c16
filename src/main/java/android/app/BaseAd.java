package android.app;

import android.os.SystemClock;
import android.view.ViewGroup;

import com.android.content.BasementManager;
import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

import org.json.JSONObject;

public abstract class BaseAd extends AdEvent {

    public boolean destroyed;

    public boolean loaded;

    public AdLoader6.InitializationListener initListener;

    public long loadTime;

    public static void recordImpressionDefault(BaseAd ad, JSONObject jSONObject, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if ((mask & 1) != 0) {
            jSONObject = null;
        }
        ad.recordImpression(jSONObject);
    }

    public BaseAd(String adUnitId, String placement) {
        super(adUnitId, placement);
        this.loadTime = Long.MAX_VALUE;
    }

    public static final void setInitListener(BaseAd ad, AdLoader6.InitializationListener listener) {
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

    public abstract BaseAd create(AdOptions options);

    // A loaded ad is considered stale 45 minutes after loading.
    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - this.loadTime >= 2700000L;
    }

    public boolean isReady() {
        return this.loadTime != Long.MAX_VALUE && !isExpired() && this.loaded;
    }

    public boolean shouldSkip() {
        return false;
    }

    public final boolean show() {
        LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), TextAppender.appendAdFormat(this, new StringBuilder().append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.format != null ? this.format.getId() : null).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.identifier).append(' '), ' ').append(getCategory()).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.loaded).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(isReady()).toString());
        if (!isReady()) {
            return false;
        }
        this.loaded = false;
        LogUtil.INSTANCE.d(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, TextAppender.appendAdFormat(this, new StringBuilder().append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.format != null ? this.format.getId() : null).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.identifier).append(' '), ' ').append(getCategory())));
        shouldSkip();
        return true;
    }

    public void load(AdFormat adFormat) {
        reportDisplay();
        AbstractInitTracker registeredAd = AdManager.INSTANCE.getRegisteredAd(getPlacement());
        if (registeredAd == null) {
            return;
        }
        if (registeredAd.isAllowed(getPlacement(), identifier)) {
            this.loaded = true;
            LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, TextAppender.appendAdFormat(this, new StringBuilder().append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(adFormat.getId()).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(adUnitId).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(identifier).append(' '), ' ').append(adFormat.getLabel())));
            loadAd(adFormat);
            return;
        }
        LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, TextAppender.appendAdFormat(this, new StringBuilder().append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(adFormat.getId()).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(adUnitId).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(identifier).append(' '), ' ').append(adFormat.getLabel())));
        // Wait for the tracker to finish initializing before loading.
        InitCallback callback = new InitCallback(registeredAd, this, adFormat);
        registeredAd.listeners.add(callback);
        this.initListener = callback;
    }

    public void onResume() {
    }

    public final void destroy() {
        if (!this.destroyed) {
            this.destroyed = true;
            onDestroy();
            AdLoader6.InitializationListener listener = this.initListener;
            if (listener != null) {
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

    public final boolean showInView(ViewGroup adContainer) {
        LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), TextAppender.appendAdFormat(this, new StringBuilder().append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.format != null ? this.format.getId() : null).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.identifier).append(' '), ' ').append(getCategory()).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.loaded).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(isReady()).toString());
        if (!isReady()) {
            return false;
        }
        this.loaded = false;
        LogUtil.INSTANCE.d(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, TextAppender.appendAdFormat(this, new StringBuilder().append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.format != null ? this.format.getId() : null).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.identifier).append(' '), ' ').append(getCategory())));
        return showIn(adContainer);
    }

    public void loadAd(AdFormat adFormat) {
        this.loaded = true;
    }

    public final void recordLoaded(JSONObject json) {
        this.loadTime = SystemClock.elapsedRealtime();
        reportClick(this, json);
        String id = this.format != null ? this.format.getId() : null;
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

    public static void recordLoadedDefault(BaseAd ad, JSONObject json, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        ad.recordLoaded((mask & 1) != 0 ? null : json);
    }

    public final void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public final void recordImpression(JSONObject json) {
        reportLoad(this, json);
        String id = this.format != null ? this.format.getId() : null;
        if (id == null) {
            id = "";
        }
        if (id.length() > 0) {
            ValueStorage storage = AppConfig.storage;
            Integer count = storage.getIntValueFor(id) + 1;
            storage.setIntValueFor(id, count);
            Double previous = storage.getSecondDoubleValue(id);
            storage.setSecondDoubleValue(id, previous);
            double value = getComputedValue();
            storage.setDoubleValue(id, value);
            LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + value);
        }
    }
}
