/*
 * Coordinates loading and showing of ads for one ad format. load builds a per-call listener that
 * relays the loader's callbacks to every registered listener, writes loaded ads into the shared
 * AdManager store under the format id and records which ad is on screen. show and showNoView pick
 * a loaded ad from the loader and start its display; the loading flag they set lets one failed
 * display fall back to another picked ad. release clears listeners, cancels the loader strategy
 * and destroys the current ad. The track methods commit analytics events built from the format's
 * id and labels.
 */
package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.config.ConfigSettings;
import com.android.content.log.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;

import static android.app.StringDecoder.decode;
import static android.app.StringDecoder.decoder;

/**
 * 广告位控制器
 */
public final class AdController {
    /**
     * Its id is the key for every store lookup, put and removal made here.
     */
    public final AdFormat format;
    public final AdLoadManager loader;
    /**
     * Listeners are iterated for every callback; this queue lets them be added or removed during
     * iteration without a ConcurrentModificationException, with weakly consistent iteration.
     */
    public final ConcurrentLinkedQueue<AdListener2> listeners;

    /**
     * Set only from onAdDisplayed or setCurrentAd; getPrice, pause, resume, release and
     * onAdDismissed act on it and skip when it is null.
     */
    public BaseAd currentAd;
    /**
     * When true, a displayed ad leaves the store at display time and the previous current ad is
     * destroyed; when false, removal waits until dismissal.
     */
    public boolean cacheEnabled = true;
    /**
     * Set true by show and showNoView just before displaying, and consumed by onAdDisplayFailed to
     * allow exactly one fallback attempt.
     */
    public boolean loading;
    /**
     * Handed to the strategy as its listener on each load; null until setCache is called.
     */
    public AdBinder cache;

    public AdController(AdFormat format) {
        this.format = format;
        this.loader = new AdLoadManager(format);
        this.listeners = new ConcurrentLinkedQueue<>();
    }

    public static final AdLoadManager getLoader(AdController controller) {
        return controller.loader;
    }

    public static final BaseAd getCurrentAd(AdController controller) {
        return controller.currentAd;
    }

    public static final AdFormat getFormat(AdController controller) {
        return controller.format;
    }

    public static final ConcurrentLinkedQueue getListeners(AdController controller) {
        return controller.listeners;
    }

    public static final boolean isCacheEnabled(AdController controller) {
        return controller.cacheEnabled;
    }

    public static final boolean isLoading(AdController controller) {
        return controller.loading;
    }

    /**
     * Returns 0.0 while no ad has been displayed, otherwise the current ad's computed value.
     */
    public final double getPrice() {
        return currentAd != null ? currentAd.getComputedValue() : 0.0;
    }

    public final void pause() {
        if (currentAd != null) currentAd.onPause();
    }

    public final void resume() {
        if (currentAd != null) currentAd.onResume();
    }

    public final void disableCache() {
        cacheEnabled = false;
    }

    /**
     * Listeners are cleared first, so callbacks raised while the strategy is cancelled or the ad
     * destroyed reach no one; currentAd keeps its reference afterwards.
     */
    public final void release() {
        listeners.clear();
        loader.cancelStrategy();
        if (currentAd != null) currentAd.destroy2();
    }

    public final boolean addListener(AdListener2 listener) {
        return listeners.add(listener);
    }

    public final boolean removeListener(AdListener2 listener) {
        return listeners.remove(listener);
    }

    public final void setCache(AdBinder bind) {
        cache = bind;
    }

    /**
     * Mode takes 0, 1 or 2 here; mode 0 reports load outcomes to listeners, and mode 2 is skipped
     * by trackStatus. Exceptions from loadAds become an onAdLoadFailed call and end the load.
     */
    public final void load(final ItemData request, final int mode) {
        if (ConfigSettings.INSTANCE.getLOG_ENABLE()) {
            LogUtil.INSTANCE.d(decode(new byte[]{}, new byte[]{}), content -> {
                content.append(decode(new byte[]{}, new byte[]{}) + format.getId() + decoder.decrypt(new byte[]{}, new byte[]{}));
                if (mode == 2) {
                    content.append(decoder.decrypt(new byte[]{}, new byte[]{}) + (request.options.duration / 1000) + "");
                }
                if (mode == 1) {
                    content.append(decoder.decrypt(new byte[]{}, new byte[]{}) + request.options.delay);
                }
                if (mode == 0) {
                    content.append(decoder.decrypt(new byte[]{}, new byte[]{}));
                }
                return Unit.INSTANCE;
            });
        }
        trackStatus(mode);

        // A new relay per call; its flags hold this load's state. In mode 0 only the first
        // outcome, loaded or failed, reaches the listeners' onAdLoaded or onAdLoadFailed.
        final AdListener2 temp = new AdListener2() {
            boolean shown;
            boolean notifyLoaded = true;
            boolean notifyFailed = true;

            @Override
            public void onStateChanged(boolean exists) {
                // Even when exists is true, an empty store for this format leads to listeners
                // receiving onStateChanged(false).
                BaseAd ad = null;
                if (exists) {
                    ad = AdManager.INSTANCE.adStore.findAd(format.getId());
                }
                if (ad == null) {
                    for (AdListener2 listener : listeners) {
                        listener.onStateChanged(false);
                    }
                } else if (mode == 0) {
                    notifyFailed = false;
                    if (notifyLoaded) {
                        notifyLoaded = false;
                        for (AdListener2 listener : listeners) {
                            listener.onAdLoaded(ad);
                        }
                    }
                } else {
                    if (ConfigSettings.INSTANCE.getLOG_ENABLE()) {
                        LogUtil.INSTANCE.v(decode(new byte[]{}, new byte[]{}), result -> {
                            result.append(decode(new byte[]{}, new byte[]{}));
                            if (mode == 2) {
                                result.append(decoder.decrypt(new byte[]{}, new byte[]{}) + (request.options.duration / 1000) + "");
                            }
                            if (mode == 1) {
                                result.append(decoder.decrypt(new byte[]{}, new byte[]{}) + request.options.delay);
                            }
                            return Unit.INSTANCE;
                        });
                    }
                }
            }

            // Loader errors are dropped here; listeners' onAdError is driven from onAdLoadFailed
            // instead.
            @Override
            public void onAdError(int code, String message) {
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                // Example: in mode 0 a first failure notifies listeners and clears both flags, so
                // a later onAdLoaded still stores its ad but no longer calls the listeners'
                // onAdLoaded.
                if (mode == 0) {
                    notifyLoaded = false;
                    if (notifyFailed) {
                        notifyFailed = false;
                        for (AdListener2 listener : listeners) {
                            listener.onAdLoadFailed(code, message);
                        }
                    }
                }
                // onAdError is forwarded on every failure in every mode, after any onAdLoadFailed
                // notice.
                for (AdListener2 listener : listeners) {
                    listener.onAdError(code, message);
                }
            }

            // Ignored; listeners' onAdUnavailable is called from onAdLoaded instead.
            @Override
            public void onAdUnavailable(BaseAd ad) {

            }

            @Override
            public void onAdLoaded(BaseAd ad) {
                // Every loaded ad is stored, whatever the mode, so later show calls and store
                // checks can find it.
                AdManager.INSTANCE.adStore.putAd(format.getId(), ad);
                if (mode == 0) {
                    notifyFailed = false;
                    if (notifyLoaded) {
                        notifyLoaded = false;
                        for (AdListener2 listener : listeners) {
                            listener.onAdLoaded(ad);
                        }
                    }
                }
                // Listeners receive onAdUnavailable with the ad on each load in every mode.
                for (AdListener2 listener : listeners) {
                    listener.onAdUnavailable(ad);
                }
            }

            @Override
            public void onAdDisplayed(BaseAd ad) {
                // Recorded so onAdDismissed only forwards dismissals for ads this relay saw
                // displayed.
                shown = true;
                // Removing the ad keeps it from being picked again; the previous current ad is
                // destroyed before the field is replaced.
                if (cacheEnabled) {
                    AdManager.INSTANCE.adStore.removeAd(format.getId(), ad);
                    if (currentAd != null) currentAd.destroy2();
                }
                currentAd = ad;
                for (AdListener2 listener : listeners) {
                    listener.onAdDisplayed(ad);
                }
            }

            @Override
            public void onAdDisplayFailed(int code, String message) {
                // The flag is cleared before the retry, so a second failure falls through to the
                // listeners. When another ad is picked it is shown and listeners hear nothing of
                // the first failure.
                if (loading) {
                    loading = false;
                    SlotPair candidate = loader.pickAd();
                    BaseAd ad = candidate != null ? candidate.first : null;
                    if (ad != null) {
                        LogUtil.INSTANCE.v(decode(new byte[]{}, new byte[]{}), decoder.decrypt(new byte[]{}, new byte[]{}));
                        ad.tryShow();
                        return;
                    }
                }
                for (AdListener2 listener : listeners) {
                    listener.onAdDisplayFailed(code, message);
                }
            }

            @Override
            public void onAdDismissed() {
                // With caching off, the dismissed ad leaves the store now instead of at display
                // time; the destroyed ad stays in currentAd.
                BaseAd ad = currentAd;
                if (!cacheEnabled && ad != null) {
                    AdManager.INSTANCE.adStore.removeAd(format.getId(), ad);
                }
                if (currentAd != null) currentAd.destroy2();
                // Dismissals for loads that never reached onAdDisplayed are not forwarded.
                if (shown) {
                    for (AdListener2 listener : listeners) {
                        listener.onAdDismissed();
                    }
                }
            }

            @Override
            public void onAdClicked(BaseAd ad) {
                for (AdListener2 listener : listeners) {
                    listener.onAdClicked(ad);
                }
            }

            @Override
            public void onAdExpired(BaseAd ad) {
                for (AdListener2 listener : listeners) {
                    listener.onAdExpired(ad);
                }
            }

            @Override
            public void onAdHidden(BaseAd ad) {
                for (AdListener2 listener : listeners) {
                    listener.onAdHidden(ad);
                }
            }
        };
        Map slots;
        try {
            slots = loader.loadAds(mode, request);
        } catch (final Throwable keep) {
            // Code stays -1 unless the throwable is an SdkException; the message falls back from
            // errorMessage to getMessage to getLocalizedMessage and may still be null.
            int code = -1;
            String message;
            SdkException sdk = keep instanceof SdkException ? (SdkException) keep : null;
            if (sdk != null) code = sdk.code;
            if (sdk == null || (message = sdk.errorMessage) == null) {
                message = keep.getMessage();
                if (message == null) message = keep.getLocalizedMessage();
            }
            temp.onAdLoadFailed(code, message);
            return;
        }
        // The strategy's boolean result is negated: false makes the relay look up the store for an
        // existing ad, true sends listeners onStateChanged(false).
        temp.onStateChanged(!loader.startStrategy(mode, request).setCallback(temp).setListener(cache).load(format, slots));
    }

    /**
     * Goes straight to listeners, bypassing the once-only flags a load relay keeps.
     */
    public final void notifyFailure(int code, String message) {
        for (AdListener2 listener : listeners) {
            listener.onAdLoadFailed(code, message);
        }
    }

    public static final void setLoading(AdController controller, boolean manual) {
        controller.loading = manual;
    }

    public static final void setCurrentAd(AdController controller, BaseAd ad) {
        controller.currentAd = ad;
    }

    /**
     * 在指定容器中展示一条已加载的广告
     */
    public final boolean show(ViewGroup contentGroup, Map<String, ? extends Object> data, Integer errorCode, String errorMsg) {
        // Needs both a container and a picked ad; otherwise every listener gets onAdDisplayFailed,
        // with 901 and a built-in message when no code or message is given, and false is returned.
        SlotPair candidate = loader.pickAd();
        BaseAd ad = candidate != null ? candidate.first : null;
        boolean result = false;
        if (contentGroup == null || ad == null) {
            for (AdListener2 listener : listeners) {
                listener.onAdDisplayFailed(errorCode != null ? errorCode : 901, errorMsg != null ? errorMsg : decode(new byte[]{}, new byte[]{}));
            }
        } else {
            // Set before display so a failed display can fall back once in onAdDisplayFailed.
            loading = true;
            // Extras are attached before prepare so the ad has them when it is readied and shown.
            ad.extras = data;
            ad.prepare();
            // The returned flag only reports this call; display success or failure also arrives
            // through the load relay's callbacks.
            result = ad.showInView(contentGroup);
        }
        return result;
    }

    /**
     * Bit 4 of mask discards errorCode and bit 8 discards errorMsg, letting the defaults apply;
     * mask 12 discards both.
     */
    public static boolean show(AdController controller, ViewGroup contentGroup, Map<String, ? extends Object> data, Integer errorCode, String errorMsg, int mask, Object obj) {
        if ((mask & 4) != 0) errorCode = null;
        if ((mask & 8) != 0) errorMsg = null;
        return controller.show(contentGroup, data, errorCode, errorMsg);
    }

    /**
     * 不依赖容器直接展示一条已加载的广告
     */
    public final boolean showNoView(Map<String, ? extends Object> data, Integer errorCode, String errorMsg) {
        // Same flow as show without a container, so only a missing ad triggers the failure notice.
        SlotPair candidate = loader.pickAd();
        BaseAd ad = candidate != null ? candidate.first : null;
        boolean result = false;
        if (ad == null) {
            for (AdListener2 listener : listeners) {
                listener.onAdDisplayFailed(errorCode != null ? errorCode : 901, errorMsg != null ? errorMsg : decode(new byte[]{}, new byte[]{}));
            }
        } else {
            loading = true;
            ad.extras = data;
            ad.prepare();
            result = ad.tryShow();
        }
        return result;
    }

    /**
     * Here bit 2 discards errorCode and bit 4 discards errorMsg; mask 6 discards both.
     */
    public static boolean showNoView(AdController controller, Map<String, ? extends Object> data, Integer errorCode, String errorMsg, int mask, Object obj) {
        if ((mask & 2) != 0) errorCode = null;
        if ((mask & 4) != 0) errorMsg = null;
        return controller.showNoView(data, errorCode, errorMsg);
    }

    /**
     * The event name depends on success; the event carries the format id twice, its labels, a flag
     * for whether the store holds ads for this format, and one entry read from eventData, or null
     * when the map or that entry is missing.
     */
    public final void trackEvent(Map<String, ? extends Object> eventData, boolean success) {
        EventFactory.INSTANCE.build219Event(success ? decode(new byte[]{}, new byte[]{}) : decode(new byte[]{}, new byte[]{})).put(decode(new byte[]{}, new byte[]{}), format.getId()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getId()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getLabel()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getLabelCompat()).put(decoder.decrypt(new byte[]{}, new byte[]{}), FlagText.toFlag(!AdManager.INSTANCE.adStore.isEmptyFor(format.getId()))).put(decoder.decrypt(new byte[]{}, new byte[]{}), eventData != null && eventData.get(decoder.decrypt(new byte[]{}, new byte[]{})) != null ? eventData.get(decoder.decrypt(new byte[]{}, new byte[]{})).toString() : null).commit();
    }

    public final void trackLoad(Map<String, ? extends Object> eventData) {
        EventFactory.INSTANCE.build219Event(decode(new byte[]{}, new byte[]{})).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getId()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getId()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getLabel()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getLabelCompat()).put(decoder.decrypt(new byte[]{}, new byte[]{}), FlagText.toFlag(!AdManager.INSTANCE.adStore.isEmptyFor(format.getId()))).put(decoder.decrypt(new byte[]{}, new byte[]{}), eventData != null && eventData.get(decoder.decrypt(new byte[]{}, new byte[]{})) != null ? eventData.get(decoder.decrypt(new byte[]{}, new byte[]{})).toString() : null).commit();
    }

    /**
     * Same fields as trackLoad except getShortLabelCompat is used in place of getLabelCompat.
     */
    public final void trackClick(Map<String, ? extends Object> eventData) {
        EventFactory.INSTANCE.build219Event(decode(new byte[]{}, new byte[]{})).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getId()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getId()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getLabel()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getShortLabelCompat()).put(decoder.decrypt(new byte[]{}, new byte[]{}), FlagText.toFlag(!AdManager.INSTANCE.adStore.isEmptyFor(format.getId()))).put(decoder.decrypt(new byte[]{}, new byte[]{}), eventData != null && eventData.get(decoder.decrypt(new byte[]{}, new byte[]{})) != null ? eventData.get(decoder.decrypt(new byte[]{}, new byte[]{})).toString() : null).commit();
    }

    public final void trackImpression(Map<String, ? extends Object> eventData) {
        EventFactory.INSTANCE.build219Event(decode(new byte[]{}, new byte[]{})).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getId()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getId()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getLabel()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getLabelCompat()).put(decoder.decrypt(new byte[]{}, new byte[]{}), FlagText.toFlag(!AdManager.INSTANCE.adStore.isEmptyFor(format.getId()))).put(decoder.decrypt(new byte[]{}, new byte[]{}), eventData != null && eventData.get(decoder.decrypt(new byte[]{}, new byte[]{})) != null ? eventData.get(decoder.decrypt(new byte[]{}, new byte[]{})).toString() : null).commit();
    }

    /**
     * Status 2 records nothing, so loads in mode 2 are never tracked; other statuses are sent with
     * the format id and labels.
     */
    public final void trackStatus(int status) {
        if (status == 2) return;
        EventFactory.INSTANCE.build219Event(decode(new byte[]{}, new byte[]{})).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getId()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getId()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getLabel()).put(decoder.decrypt(new byte[]{}, new byte[]{}), format.getLabelCompat()).put(decoder.decrypt(new byte[]{}, new byte[]{}), status).commit();
    }
}
