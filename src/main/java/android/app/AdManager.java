/*
 * Gathers the SDK's ad services behind one singleton. Image loading goes to a lazily built Coil
 * loader, ad caching to an AdCache, dispatching to a DefaultDispatcher, and item scheduling and
 * result listeners to an AdPollingScheduler. A static registry maps unit keys to init trackers,
 * and applyNativeLayout walks it to hand every tracker one shared view-id layout. App credentials
 * live in static fields: loadConfig fills them from AppConfig, and setAppCredentials sets them and
 * writes them back.
 */
package android.app;

import android.widget.ImageView;

import com.android.content.advertise.AdImageLoader;
import com.android.content.advertise.widget.NativeLayout;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AdManager implements AdImageLoader, EventDispatcher, AdEventSource {
    /**
     * Built on the first getImageLoader call, not at class load; kotlin's single-argument lazy is
     * synchronized, so concurrent first calls create one loader.
     */
    public static final Lazy imageLoader = LazyKt.lazy(AdManager::createImageLoader);
    /**
     * Insertion order is kept, so applyNativeLayout binds trackers in the order putAdEntry added
     * them.
     */
    public static final Map<String, AbstractInitTracker> adRegistry = new LinkedHashMap<>();

    public static String appKey;
    /**
     * INSTANCE, instance and adStore all refer to this one object, so cache, dispatcher and
     * scheduler state is shared by every caller.
     */
    public static final AdManager INSTANCE = new AdManager();
    public static final AdManager instance = INSTANCE;
    // The cache as its callers name it: AdManager.adStore.findAd / putAd / isEmptyFor / removeAd / getAdGroups.
    public static final AdManager adStore = INSTANCE;
    
    public static final CoilAdImageLoader createImageLoader() {
        return new CoilAdImageLoader();
    }

    public static String appId;
    /**
     * Instance fields, created once with the singleton; static credentials above are not tied to
     * it.
     */
    public final AdCache cache = new AdCache();
    public final DefaultDispatcher adRequester = new DefaultDispatcher();
    public final AdPollingScheduler pollingScheduler = new AdPollingScheduler();

    @Override
    public SlotPair dispatch(String caller, List<? extends BaseAd> list) {
        return adRequester.dispatch(caller, list);
    }

    public final Map<String, AbstractInitTracker> getAdRegistry() {
        return adRegistry;
    }

    /**
     * A null or empty key returns null without a lookup; putAdEntry does not check its key, so an
     * entry stored under null or "" is never returned here.
     */
    public final AbstractInitTracker getRegisteredAd(String key) {
        if (key == null || key.length() == 0) {
            return null;
        }
        return adRegistry.get(key);
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getAppId() {
        return appId;
    }

    /**
     * Replaces both static values with what AppConfig returns now, discarding any values set
     * earlier in memory.
     */
    public final void loadConfig() {
        appId = AppConfig.INSTANCE.getSessionId();
        appKey = AppConfig.INSTANCE.getToken();
    }

    @Override
    public void load(ImageView view, String src) {
        getImageLoader().load(view, src);
    }

    public List<BaseAd> getAds() {
        return cache.drainExpired();
    }

    public BaseAd findAd(String groupId) {
        return cache.getFirstAd(groupId);
    }

    public final CoilAdImageLoader getImageLoader() {
        // The cast is needed because the Lazy field is raw and getValue returns Object.
        return (CoilAdImageLoader) imageLoader.getValue();
    }

    public Map<String, List<BaseAd>> getAdGroups(String groupId, int index) {
        return cache.groupAds(groupId, index);
    }

    public void putAd(String type, BaseAd ad) {
        cache.addAd(type, ad);
    }

    public boolean isEmptyFor(String groupId) {
        return cache.isEmptyFor(groupId);
    }

    @Override
    public void schedule(ItemData item) {
        pollingScheduler.schedule(item);
    }

    @Override
    public void addEventListener(AdEventSource.AdResultListener callback) {
        // Null callbacks are dropped here and in removeEventListener, so the scheduler's listener
        // list never receives null.
        if (callback != null) {
            pollingScheduler.listeners.add(callback);
        }
    }

    @Override
    public void removeEventListener(AdEventSource.AdResultListener callback) {
        if (callback != null) {
            pollingScheduler.listeners.remove(callback);
        }
    }

    /**
     * A new layout is built on every call from framework android.R ids; the same NativeLayout
     * object goes to every registered tracker, so a change one tracker makes to it is seen by
     * those bound after it.
     */
    public final void applyNativeLayout(int contentResId) {
        NativeLayout adLayout = new NativeLayout(contentResId);
        adLayout.setMediaContainerId(android.R.id.icon);
        adLayout.setIconImageViewId(android.R.id.icon2);
        adLayout.setAdvertiserLabelContainerId(android.R.id.icon1);
        adLayout.setOptionContainerId(android.R.id.custom);
        adLayout.setTitleTextViewId(android.R.id.title);
        adLayout.setDescriptionTextViewId(android.R.id.content);
        adLayout.setActionButtonId(android.R.id.button1);
        adLayout.setWarningTextViewId(android.R.id.message);
        adLayout.setAdvertiserTextViewId(android.R.id.text1);
        Iterator it = adRegistry.entrySet().iterator();
        while (it.hasNext()) {
            ((AbstractInitTracker) ((Map.Entry) it.next()).getValue()).bindNativeLayout(adLayout);
        }
    }

    /**
     * Memory fields are set before the store is written, so getAppId and getAppKey already return
     * the new values even if a store call throws.
     */
    public final void setAppCredentials(String newAppId, String newAppKey) {
        appId = newAppId;
        appKey = newAppKey;
        ConfigStore store = AppConfig.store;
        store.putSessionId(newAppId);
        store.putToken(newAppKey);
    }

    @Override
    public void unschedule(ItemData itemData) {
        pollingScheduler.unschedule(itemData);
    }

    public final void putAdEntry(String unitId, AbstractInitTracker tracker) {
        // A null tracker is ignored, leaving any existing entry for unitId in place instead of
        // replacing it.
        if (tracker == null) {
            return;
        }
        adRegistry.put(unitId, tracker);
    }

    public void removeAd(String adCode, BaseAd adInstance) {
        cache.removeAd(adCode, adInstance);
    }
}
