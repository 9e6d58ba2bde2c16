/*
 * Adapts one banner advertise object to the AdViewHandler calls used for a slot, passing each call
 * straight through. The constructor creates the banner for the unit and attaches a
 * BannerAdBridgeListener for the slot, so events reach the game from the first load.
 */
package android.app;

import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.loader.BannerAdvertise;

import java.util.Map;

/** The handler of a Unity banner slot: shows the slot's banner in the float container. */
public final class BannerAdHandler implements AdViewHandler {

    public final BannerAdvertise advertise;
    public final BannerAdBridgeListener listener;
    public final int slotId;

    public BannerAdHandler(String unitId, int slotId) {
        this.slotId = slotId;
        this.advertise = new AdFormat.Banner(unitId).createAdvertise();
        this.listener = new BannerAdBridgeListener(slotId);
        this.advertise.setListener(listener);
    }

    /**
     * Calls the internal isReady, which reports availability only when track is true.
     */
    @Override
    public boolean handleFlag(boolean track) {
        return advertise.isReady$advertise_release(track);
    }

    @Override
    public void reset() {
        advertise.load();
    }

    @Override
    public void release() {
        advertise.release();
    }

    /**
     * Click parameters go to the banner's pageClick, and show parameters go to its pageShow.
     */
    @Override
    public void notifyParams(Map<String, ?> params) {
        advertise.pageClick(params);
    }

    @Override
    public void reportParams(Map<String, ?> params) {
        advertise.pageShow(params);
    }

    @Override
    public boolean attachWithParams(ViewGroup container, Map<String, ?> params) {
        return advertise.show(container, params);
    }

    @Override
    public void renderWithParams(ViewGroup container, Map<String, ?> params) {
        advertise.loadToShow(container, params);
    }
}
