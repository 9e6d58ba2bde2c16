/*
 * Adapts the MBridge SDK to the AbstractInitTracker contract, mapping each ad request config to
 * one of five MBridge ad types, while handleEvent drives SDK start-up. handleEvent first hooks
 * one-shot InitCompleteCallbacks onto other registered trackers and returns early if either of two
 * registered entries reports itself blocked. It then reads an app id and app key from the response
 * extras and starts MBridge SDK init with a SdkInitListener. Blank credentials are recorded
 * through editStore and logged instead. The sdkReady and started flags are the state shared with
 * the two listener classes.
 */
package android.app;

import android.content.Context;
import android.os.SystemClock;

import com.android.content.advertise.widget.NativeLayout;
import com.android.content.log.LogUtil;
import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.system.MBridgeSDKImpl;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class MBridgeAdapter extends AbstractInitTracker {

    public final Context context;
    /**
     * Set only through setSdkReady by SdkInitListener.onInitSuccess; read by isSameSlot and by
     * InitCompleteCallback to decide whether setConfig is still needed.
     */
    public boolean sdkReady;
    /**
     * Returned by getMaxCount; 6 is binary 110, so bit 0 is clear and registerInitListeners skips
     * this adapter if it appears in the registry.
     */
    public final int flags;
    /**
     * Set by bindNativeLayout and handed to each native ad built by showAd; null until bound.
     */
    public NativeLayout nativeLayout;
    /**
     * Starts true so the first registerInitListeners call wins the compareAndSet and every later
     * call, concurrent ones included, does nothing.
     */
    public final AtomicBoolean started;

    public MBridgeAdapter(Context context) {
        this.context = context;
        this.started = new AtomicBoolean(true);
        this.flags = 6;
    }

    @Override
    public void bindNativeLayout(@NotNull NativeLayout nativeLayout) {
        this.nativeLayout = nativeLayout;
    }

    /**
     * Go by the returned types rather than the method names: preloadAd builds a splash ad, findAd
     * a banner, createAd an interstitial, showAd a native ad and loadAd a rewarded ad, each call
     * returning a new instance.
     */
    @Override
    public BaseAd preloadAd(@NotNull AdRequestConfig config) {
        return new MBridgeSplashAd(config);
    }

    @Override
    public BaseAd findAd(@NotNull AdRequestConfig config) {
        return new MBBannerAd(config, context);
    }

    @Override
    public BaseAd createAd(@NotNull AdRequestConfig config) {
        return new MBridgeInterstitialAd(config, context);
    }

    @Override
    public BaseAd showAd(@NotNull AdRequestConfig config) {
        // Uses whatever layout was last bound, so bindNativeLayout must run before native ads are
        // requested.
        return new MBridgeNativeAd(config, context, this.nativeLayout);
    }

    @Override
    public BaseAd loadAd(@NotNull AdRequestConfig config) {
        return new MBridgeRewardedAd(config, context);
    }

    @Override
    public void handleEvent(@NotNull AdResponse response) {
        // Runs before the blocked checks, so callbacks are attached even when this call returns
        // early.
        registerInitListeners(response);
        // isAdapterReady returns true when the named registered tracker reports itself blocked,
        // and init is then skipped entirely.
        if (isAdapterReady(StringDecoder2.decode(new byte[]{}, new byte[]{}))) {
            return;
        }
        StringFogImpl fog = StringDecoder2.impl;
        if (isAdapterReady(fog.decrypt(new byte[]{}, new byte[]{}))) {
            return;
        }
        MBridgeSDKImpl sdk = MBridgeSDKFactory.getMBridgeSDK();
        // A blank app id stops init: the failure is recorded through editStore with
        // fillRequestParams and an error is logged.
        String appId = JsonUtils.optStringOrEmpty(response.extras);
        if (StringsKt.isBlank(appId)) {
            editStore(fog.decrypt(new byte[]{}, new byte[]{}), params -> fillRequestParams(appId, response, params));
            LogUtil.INSTANCE.e(fog.decrypt(new byte[]{}, new byte[]{}), fog.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        String appKey = JsonUtils.optTextOrEmpty(response.extras);
        // A blank app key stops init the same way, using fillRequestParamsAlt.
        if (StringsKt.isBlank(appKey)) {
            editStore(fog.decrypt(new byte[]{}, new byte[]{}), params -> fillRequestParamsAlt(appKey, response, params));
            LogUtil.INSTANCE.e(fog.decrypt(new byte[]{}, new byte[]{}), fog.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        // Both credentials are non-blank here; the SDK builds its configuration map from them.
        Map<String, String> config = sdk.getMBConfigurationMap(appId, appKey);
        // Start time for the elapsed-milliseconds value the SdkInitListener fillers write when
        // init finishes.
        long startTime = SystemClock.elapsedRealtime();

        String tag = fog.decrypt(new byte[]{}, new byte[]{});
        StringBuilder withAppId = StringFogAppender.append(fog, new byte[]{}, new byte[]{}, new StringBuilder(), appId);
        LogUtil.INSTANCE.v(tag, StringFogAppender.append(fog, new byte[]{}, new byte[]{}, withAppId, appKey).append(fog.decrypt(new byte[]{}, new byte[]{})).toString());
        // Init completes asynchronously; the listener gets the credentials, this adapter, the
        // response and the start time so its callbacks can set sdkReady and record the outcome.
        sdk.init(config, this.context, new SdkInitListener(appId, appKey, this, response, startTime));
    }

    /**
     * Editor filler for the blank-app-id case: writes a message built around the app id, the
     * response URL and id, a literal 0 where the SdkInitListener fillers write elapsed time, and a
     * fixed decrypted value.
     */
    public static final Unit fillRequestParams(String appId, AdResponse response, Editor editor) {
        String key = StringDecoder2.decode(new byte[]{}, new byte[]{});
        StringFogImpl fog = StringDecoder2.impl;
        StringBuilder withAppId = StringFogAppender.append(fog, new byte[]{}, new byte[]{}, new StringBuilder(), appId);
        editor.put(key, DecryptAppender.build(fog, new byte[]{}, new byte[]{}, withAppId));
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), response.adUrl);
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), response.adId);
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), 0);
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), fog.decrypt(new byte[]{}, new byte[]{}));
        return Unit.INSTANCE;
    }

    /**
     * Same layout as fillRequestParams, built around the app key for the blank-app-key case.
     */
    private static final Unit fillRequestParamsAlt(String appKey, AdResponse response, Editor editor) {
        String key = StringDecoder2.decode(new byte[]{}, new byte[]{});
        StringFogImpl fog = StringDecoder2.impl;
        StringBuilder withAppKey = StringFogAppender.append(fog, new byte[]{}, new byte[]{}, new StringBuilder(), appKey);
        editor.put(key, DecryptAppender.build(fog, new byte[]{}, new byte[]{}, withAppKey));
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), response.adUrl);
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), response.adId);
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), 0);
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), fog.decrypt(new byte[]{}, new byte[]{}));
        return Unit.INSTANCE;
    }

    @NotNull
    @Override
    public String getPlacementId() {
        // Returns a decrypted constant, the same on every call, not anything from adapter state.
        return StringDecoder2.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public int getMaxCount() {
        return this.flags;
    }

    @Override
    public boolean isSameSlot(@NotNull String slotId, @NotNull String placementId) {
        // Both arguments are ignored; the result is true only after onInitSuccess has set
        // sdkReady.
        return this.sdkReady;
    }

    /**
     * Static accessors used by the listener classes; resumeLoading forwards to notifyInitialized,
     * which onInitSuccess calls after marking the SDK ready.
     */
    public static final void resumeLoading(MBridgeAdapter adapter) {
        adapter.notifyInitialized();
    }
    public static final void runWhenReady(MBridgeAdapter adapter, String key, Function1 block) {
        adapter.editStore(key, block);
    }
    public static final void setSdkReady(MBridgeAdapter adapter, boolean sdkReady) {
        adapter.sdkReady = sdkReady;
    }
    public static final void setInitialized(MBridgeAdapter adapter, boolean initialized) {
        adapter.initialized = initialized;
    }

    // Runs once: waits for every registered tracker whose flags have bit 0 set
    public final void registerInitListeners(AdResponse response) {
        if (this.started.compareAndSet(true, false)) {
            for (Map.Entry<String, AbstractInitTracker> entry : AdManager.adRegistry.entrySet()) {
                AbstractInitTracker value = entry.getValue();
                // Example: a tracker whose getMaxCount is 5 (binary 101) gets a callback, while
                // one returning 6 is skipped.
                if ((value.getMaxCount() & 1) == 0) continue;
                String tag = StringDecoder2.decode(new byte[]{}, new byte[]{});
                StringFogImpl fog = StringDecoder2.impl;
                StringBuilder message = new StringBuilder().append(fog.decrypt(new byte[]{}, new byte[]{})).append(entry.getKey());
                LogUtil.INSTANCE.v(tag, DecryptAppender.build(fog, new byte[]{}, new byte[]{}, message));
                // Each callback keeps the tracker, this adapter, the response and the entry, so it
                // can later call setConfig with this same response.
                value.listeners.add(new InitCompleteCallback(value, this, response, entry));
            }
        }
    }

    public final boolean isAdapterReady(String str) {
        // A null lookup result counts as not blocked; a null name is passed to isBlocked as an
        // empty string.
        AbstractInitTracker other = AdManager.INSTANCE.getRegisteredAd(str);
        boolean blocked = (other != null && other.isBlocked(str == null ? "" : str, StringDecoder2.decode(new byte[]{}, new byte[]{})));
        if (blocked) {
            String tag = StringDecoder2.decode(new byte[]{}, new byte[]{});
            StringFogImpl fog = StringDecoder2.impl;
            StringBuilder message = new StringBuilder().append(fog.decrypt(new byte[]{}, new byte[]{})).append(str);
            LogUtil.INSTANCE.w(tag, DecryptAppender.build(fog, new byte[]{}, new byte[]{}, message));
        }
        // A warning naming the entry is logged only when the result is true.
        return blocked;
    }
}
