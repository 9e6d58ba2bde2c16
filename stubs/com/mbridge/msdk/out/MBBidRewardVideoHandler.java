// Stand-in for Mintegral's bidding rewarded video (not rebuilt): loads from a bid token, else as
// MBRewardVideoHandler.
package com.mbridge.msdk.out;

import android.content.Context;

public class MBBidRewardVideoHandler {
    private final MBRewardVideoHandler handler;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        handler = new MBRewardVideoHandler(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        handler.setRewardVideoListener(listener);
    }

    /**
     * Any non-null token just runs a plain load here; Mintegral loads the ad the token names.
     */
    public void loadFromBid(String token) {
        if (token != null) {
            handler.load();
            return;
        }
        MBridgeSDKFactory.post(() -> {
            if (handler.listener != null) {
                handler.listener.onVideoLoadFail(new MBridgeIds(handler.placementId, handler.unitId), "no token");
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
