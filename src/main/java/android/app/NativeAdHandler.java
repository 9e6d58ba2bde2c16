/*
 * Adapts one native ad slot to the AdViewHandler calls. The constructor builds a NativeAdvertise
 * for the unit id and attaches a NativeAdBridgeListener for the same slot id, so the advertise's
 * events reach that listener. Every JSONObject overload turns its params into a map with
 * AdViewHandler.ParamsConverter and calls the matching Map overload, which forwards to the
 * advertise. There, reset starts a load, renderWithParams loads and shows in the parent view,
 * notifyParams reports a page click and notifyPageShow reports a page show.
 */
package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.loader.NativeAdvertise;

import java.util.Map;

import org.json.JSONObject;

public final class NativeAdHandler implements AdViewHandler {

    public final NativeAdvertise advertise;
    public final NativeAdBridgeListener listener;
    public final int slotId;

    public NativeAdHandler(String unitId, int slotId) {
        this.slotId = slotId;
        this.advertise = new AdFormat.Native(unitId).createAdvertise();
        this.listener = new NativeAdBridgeListener(slotId);
        this.advertise.setListener(listener);
    }

    @Override
    public boolean handleFlag(boolean track) {
        // The flag is passed to the advertise's readiness check, so the result says whether the
        // native ad is ready.
        return advertise.isReady$advertise_release(track);
    }

    public final NativeAdvertise getAdvertise() {
        return advertise;
    }

    public final NativeAdBridgeListener getListener() {
        return listener;
    }

    public final int getSlotId() {
        return slotId;
    }

    @Override
    public void release() {
        advertise.release();
    }

    @Override
    public void reset() {
        advertise.load();
    }

    @Override
    public void renderWithParams(ViewGroup parentView, Map<String, ?> params) {
        advertise.loadToShow(parentView, params);
    }

    @Override
    public void notifyParams(Map<String, ?> params) {
        advertise.pageClick(params);
    }

    @Override
    public void renderWithParams(ViewGroup parentView, JSONObject params) {
        renderWithParams(parentView, AdViewHandler.ParamsConverter.toMap(this, params));
    }

    @Override
    public void notifyPageShow(JSONObject params) {
        notifyPageShow(AdViewHandler.ParamsConverter.toMap(this, params));
    }

    @Override
    public void show(Activity activity, JSONObject params) {
        show(activity, AdViewHandler.ParamsConverter.toMap(this, params));
    }

    @Override
    public void notifyParams(JSONObject params) {
        notifyParams(AdViewHandler.ParamsConverter.toMap(this, params));
    }

    @Override
    public boolean show(ViewGroup parentView, Map<String, ?> params) {
        return advertise.show(parentView, params);
    }

    @Override
    public void notifyPageShow(Map<String, ?> params) {
        advertise.pageShow(params);
    }

    @Override
    public boolean show(ViewGroup parentView, JSONObject params) {
        return show(parentView, AdViewHandler.ParamsConverter.toMap(this, params));
    }

    @Override
    public boolean show(JSONObject params) {
        return show(AdViewHandler.ParamsConverter.toMap(this, params));
    }

    /**
     * A native ad is shown inside a parent view; with only an activity this does nothing.
     */
    @Override
    public void show(Activity activity, Map<String, ?> params) {}

    /**
     * Without a parent view nothing is shown, so false is returned.
     */
    @Override
    public boolean show(Map<String, ?> params) {
        return false;
    }
}
