/*
 * Adapts one splash advertise to the AdViewHandler interface for a numbered slot. The constructor
 * builds the advertise from the unit id and sets a SplashAdBridgeListener for the slot, so its
 * callbacks turn into bridge events. Each JSON overload converts its argument with
 * AdViewHandler.JsonParamsHelper.toMap and calls the matching Map overload. The Map overloads
 * delegate to the advertise: notifyParams to pageClick, reportParams to pageShow, accept to show,
 * showWithParams to loadToShow, and reset to load.
 */
package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.loader.SplashAdvertise;

import java.util.Map;

import org.json.JSONObject;

public final class SplashAdHandler implements AdViewHandler {

    public final SplashAdvertise splashAd;

    public final SplashAdBridgeListener listener;

    public SplashAdHandler(final String adUnitId, final int slotId) {
        this.splashAd = new AdFormat.Splash(adUnitId).createAdvertise();
        this.listener = new SplashAdBridgeListener(slotId);
        // The listener is wired before any load can start, since loading only begins through reset
        // or showWithParams.
        splashAd.setListener(listener);
    }

    @Override
    public boolean handleFlag(final boolean track) {
        // The track flag goes straight to the advertise's readiness check, and its answer is
        // returned unchanged.
        return splashAd.isReady$advertise_release(track);
    }

    public final SplashAdvertise getSplashAd() {
        return splashAd;
    }

    public final SplashAdBridgeListener getListener() {
        return listener;
    }

    @Override
    public void release() {
        splashAd.release();
    }

    @Override
    public void reset() {
        // Reset starts a fresh load on the same advertise, keeping the listener set in the
        // constructor.
        splashAd.load();
    }

    @Override
    public void notifyParams(final Map<String, ?> map) {
        splashAd.pageClick(map);
    }

    @Override
    public void showWithParams(final Activity activity, final Map<String, ?> map) {
        // Passes the activity along so the advertise can load and then show in one call.
        splashAd.loadToShow(activity, map);
    }

    @Override
    public void renderWithParams(final ViewGroup viewGroup, final JSONObject jsonObject) {
        renderWithParams(viewGroup, AdViewHandler.JsonParamsHelper.toMap(this, jsonObject));
    }

    @Override
    public void renderWithParams(final ViewGroup viewGroup, final Map<String, ?> map) {
    }

    @Override
    public boolean attach(final ViewGroup viewGroup, final JSONObject jsonObject) {
        return attachWithParams(viewGroup, AdViewHandler.JsonParamsHelper.toMap(this, jsonObject));
    }

    @Override
    public boolean attachWithParams(final ViewGroup viewGroup, final Map<String, ?> map) {
        // Returns false for any container or params; the splash advertise is never attached to a
        // view by this handler.
        return false;
    }

    @Override
    public void notifyJson(final JSONObject jsonObject) {
        notifyParams(AdViewHandler.JsonParamsHelper.toMap(this, jsonObject));
    }

    @Override
    public void show(final Activity activity, final JSONObject jsonObject) {
        showWithParams(activity, AdViewHandler.JsonParamsHelper.toMap(this, jsonObject));
    }

    @Override
    public void report(final JSONObject jsonObject) {
        reportParams(AdViewHandler.JsonParamsHelper.toMap(this, jsonObject));
    }

    @Override
    public void reportParams(final Map<String, ?> map) {
        splashAd.pageShow(map);
    }

    @Override
    public boolean accept(final Map<String, ?> map) {
        return splashAd.show(map);
    }

    @Override
    public boolean acceptJson(final JSONObject jsonObject) {
        return accept(AdViewHandler.JsonParamsHelper.toMap(this, jsonObject));
    }
}
