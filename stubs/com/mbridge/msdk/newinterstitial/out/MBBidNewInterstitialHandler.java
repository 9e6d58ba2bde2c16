// Stand-in for Mintegral's bidding interstitial (not rebuilt): loads from a bid token, else as
// MBNewInterstitialHandler.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;

public class MBBidNewInterstitialHandler {
    private final MBNewInterstitialHandler handler;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        handler = new MBNewInterstitialHandler(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        handler.setInterstitialVideoListener(listener);
    }

    /**
     * Any non-null token, even an empty one, loads like a plain load and its content is never
     * read, where Mintegral loads the bid the token stands for.
     */
    public void loadFromBid(String token) {
        if (token != null) {
            handler.load();
            return;
        }
        MBridgeSDKFactory.post(() -> {
            if (handler.listener != null) {
                handler.listener.onResourceLoadFail(new MBridgeIds(handler.placementId, handler.unitId), "no token");
            }
        });
    }

    public boolean isBidReady() {
        return handler.isReady();
    }

    public void showFromBid() {
        handler.show();
    }
}
