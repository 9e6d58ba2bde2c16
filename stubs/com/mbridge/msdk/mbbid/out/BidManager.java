// Stand-in for Mintegral's header bidding (not rebuilt): answers with a token for the ids and the set price,
// or fails for ids in MBridgeSDKFactory.failingUnits.
package com.mbridge.msdk.mbbid.out;

import com.mbridge.msdk.out.MBridgeSDKFactory;

public class BidManager {
    private final String placementId;
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        BidListennning l = listener;
        if (l == null) {
            return;
        }
        MBridgeSDKFactory.post(() -> {
            if (MBridgeSDKFactory.fails(placementId, unitId)) {
                l.onFailed("no bid");
            } else {
                l.onSuccessed(new BidResponsed("token:" + placementId + ":" + unitId, String.valueOf(MBridgeSDKFactory.price)));
            }
        });
    }
}
