// Stand-in for Mintegral's rewarded video (not rebuilt): load calls the listener back with the ids (failing for
// ids in MBridgeSDKFactory.failingUnits), show calls shown then closed with the view completed (the reward).
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler {
    final String placementId;
    final String unitId;
    RewardVideoListener listener;
    boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        MBridgeSDKFactory.post(() -> {
            RewardVideoListener l = listener;
            if (l == null) {
                return;
            }
            MBridgeIds ids = new MBridgeIds(placementId, unitId);
            if (MBridgeSDKFactory.fails(placementId, unitId)) {
                l.onVideoLoadFail(ids, "no fill");
                return;
            }
            ready = true;
            l.onVideoLoadSuccess(ids);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * No video plays in this stub: shown, then closed with a completed view, are posted at once,
     * while Mintegral plays a full-screen video first.
     */
    public void show() {
        MBridgeSDKFactory.post(() -> {
            RewardVideoListener l = listener;
            if (l == null) {
                return;
            }
            MBridgeIds ids = new MBridgeIds(placementId, unitId);
            if (!ready) {
                l.onShowFail(ids, "not ready");
                return;
            }
            ready = false;
            l.onAdShow(ids);
            l.onAdClose(ids, new RewardInfo(true));
        });
    }
}
