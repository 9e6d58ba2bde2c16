// Stand-in for Mintegral's ad ids (not rebuilt): placement and unit id.
package com.mbridge.msdk.out;

public class MBridgeIds {
    private final String placementId;
    private final String unitId;

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    @Override
    public String toString() {
        return "MBridgeIds{" + placementId + ", " + unitId + "}";
    }
}
