// Stand-in for Mintegral's splash (not rebuilt): preload calls the load listener back with the ids (failing for
// ids in MBridgeSDKFactory.failingUnits); show adds an empty view to the container, reports it shown, then
// dismissed.
package com.mbridge.msdk.out;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class MBSplashHandler {
    private final String placementId;
    private final String unitId;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private String token;
    private boolean ready;

    public MBSplashHandler(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        this.showListener = listener;
    }

    public void preLoad() {
        preLoadByToken(null);
    }

    public void preLoadByToken(String token) {
        MBridgeSDKFactory.post(() -> {
            MBSplashLoadListener l = loadListener;
            if (l == null) {
                return;
            }
            MBridgeIds ids = new MBridgeIds(placementId, unitId);
            if (MBridgeSDKFactory.fails(placementId, unitId)) {
                l.onLoadFailed(ids, "no fill", 1);
                return;
            }
            this.token = token;
            ready = true;
            l.onLoadSuccessed(ids, 1);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isReady(String token) {
        return ready && (token == null || token.equals(this.token));
    }

    public void show(ViewGroup container) {
        show(container, null);
    }

    /**
     * The token is ignored and only a blank view is added here, while Mintegral renders the splash
     * ad into the container.
     */
    public void show(ViewGroup container, String token) {
        if (ready && container != null) {
            container.addView(new View(container.getContext()));
        }
        showNow();
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    /**
     * Nothing is drawn here; Mintegral shows the splash ad over the activity.
     */
    public void show(Activity activity, String token) {
        showNow();
    }

    private void showNow() {
        boolean wasReady = ready;
        ready = false;
        MBridgeSDKFactory.post(() -> {
            MBSplashShowListener l = showListener;
            if (l == null) {
                return;
            }
            MBridgeIds ids = new MBridgeIds(placementId, unitId);
            if (!wasReady) {
                l.onShowFailed(ids, "not ready");
                return;
            }
            l.onShowSuccessed(ids);
            l.onDismiss(ids, 1);
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        loadListener = null;
        showListener = null;
        ready = false;
    }
}
