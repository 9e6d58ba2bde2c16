// Stand-in for Mintegral's interstitial (not rebuilt): load calls the listener back with the ids (failing for
// ids in MBridgeSDKFactory.failingUnits), show calls shown then closed.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;

public class MBNewInterstitialHandler {
    final String placementId;
    final String unitId;
    NewInterstitialListener listener;
    boolean ready;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        MBridgeSDKFactory.post(() -> {
            NewInterstitialListener l = listener;
            if (l == null) {
                return;
            }
            MBridgeIds ids = new MBridgeIds(placementId, unitId);
            if (MBridgeSDKFactory.fails(placementId, unitId)) {
                l.onResourceLoadFail(ids, "no fill");
                return;
            }
            ready = true;
            l.onLoadCampaignSuccess(ids);
            l.onResourceLoadSuccess(ids);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The ad closes at once after showing, with no user action and a RewardInfo of true.
     * onVideoComplete and onEndcardShow are never called, where Mintegral calls them as the ad
     * plays.
     */
    public void show() {
        MBridgeSDKFactory.post(() -> {
            NewInterstitialListener l = listener;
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
