// Stand-in for Mintegral's banner view (not rebuilt): an empty view; load calls the listener back with the ids
// (failing for ids in MBridgeSDKFactory.failingUnits); it logs an impression once shown in a window.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private String placementId;
    private String unitId;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public MBBannerView(Context context) {
        super(context);
    }

    /**
     * The banner size is dropped, so the view never takes its size from it and stays empty.
     */
    public void init(BannerSize size, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadFromBid("");
    }

    /**
     * Any non-null token, the empty one from load included, loads the same way and its content is
     * never read.
     */
    public void loadFromBid(String token) {
        MBridgeSDKFactory.post(() -> {
            BannerAdListener l = listener;
            if (l == null) {
                return;
            }
            MBridgeIds ids = new MBridgeIds(placementId, unitId);
            if (token == null || MBridgeSDKFactory.fails(placementId, unitId)) {
                l.onLoadFailed(ids, "no fill");
                return;
            }
            loaded = true;
            l.onLoadSuccessed(ids);
            if (isAttachedToWindow()) {
                logImpression();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            logImpression();
        }
    }

    private void logImpression() {
        if (!impressionLogged && listener != null) {
            impressionLogged = true;
            listener.onLogImpression(new MBridgeIds(placementId, unitId));
        }
    }

    public void release() {
        listener = null;
        loaded = false;
    }
}
