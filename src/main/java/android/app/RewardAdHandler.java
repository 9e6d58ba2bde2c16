/*
 * Adapts one reward advertise to the AdViewHandler interface for a numbered slot. The constructor
 * builds the advertise from the unit id and wires a RewardAdBridgeListener for the slot to it, so
 * that advertise's callbacks reach that listener. Each JSON overload converts its argument with
 * AdViewHandler.JsonParams.toMap and calls the matching Map overload. The Map overloads delegate
 * to the advertise: notifyParams to pageClick, reportParams to pageShow, accept to show,
 * showWithParams to loadToShow, and reset to load.
 */
package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.loader.RewardAdvertise;

import java.util.Map;

import org.json.JSONObject;

public final class RewardAdHandler implements AdViewHandler {

    public final RewardAdvertise advertise;
    public final RewardAdBridgeListener listener;

    /**
     * The listener is set in the constructor, so it is already in place before reset or
     * showWithParams first makes the advertise load.
     */
    public RewardAdHandler(String unitId, int slotId) {
        advertise = new AdFormat.Reward(unitId).createAdvertise();
        listener = new RewardAdBridgeListener(slotId);
        advertise.setListener(listener);
    }

    public final RewardAdvertise getAdvertise() {
        return advertise;
    }

    public final RewardAdBridgeListener getListener() {
        return listener;
    }

    @Override
    public void notifyParams(Map<String, ?> params) {
        advertise.pageClick(params);
    }

    @Override
    public void notifyParams(JSONObject params) {
        notifyParams(AdViewHandler.JsonParams.toMap(this, params));
    }

    @Override
    public boolean attachWithParams(ViewGroup container, Map<String, ?> params) {
        // Returns false whatever the container or params; this handler never attaches the
        // advertise to a view.
        return false;
    }

    @Override
    public boolean attachWithParams(ViewGroup container, JSONObject params) {
        return attachWithParams(container, AdViewHandler.JsonParams.toMap(this, params));
    }

    @Override
    public boolean accept(Map<String, ?> params) {
        // The result is the advertise's own answer from show, passed back unchanged to the caller.
        return advertise.show(params);
    }

    @Override
    public boolean accept(JSONObject params) {
        return accept(AdViewHandler.JsonParams.toMap(this, params));
    }

    @Override
    public void reportParams(Map<String, ?> params) {
        advertise.pageShow(params);
    }

    @Override
    public void reportParams(JSONObject params) {
        reportParams(AdViewHandler.JsonParams.toMap(this, params));
    }

    @Override
    public void showWithParams(Activity activity, Map<String, ?> params) {
        advertise.loadToShow(activity, params);
    }

    @Override
    public void showWithParams(Activity activity, JSONObject params) {
        showWithParams(activity, AdViewHandler.JsonParams.toMap(this, params));
    }

    @Override
    public void renderWithParams(ViewGroup container, Map<String, ?> params) {

    }

    @Override
    public void renderWithParams(ViewGroup container, JSONObject params) {
        renderWithParams(container, AdViewHandler.JsonParams.toMap(this, params));
    }

    @Override
    public boolean handleFlag(boolean track) {
        // The track flag is passed straight to the advertise's readiness check, and its answer
        // becomes the result.
        return advertise.isReady$advertise_release(track);
    }

    @Override
    public void reset() {
        // Resetting starts a new load of the same advertise rather than building a new one, so the
        // listener wired in the constructor stays attached.
        advertise.load();
    }

    @Override
    public void release() {
        advertise.release();
    }
}
