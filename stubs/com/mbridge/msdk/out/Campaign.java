// Stand-in for Mintegral's native ad content (not rebuilt): texts naming the unit, no icon.
package com.mbridge.msdk.out;

public class Campaign {
    private final String unitId;

    public Campaign(String unitId) {
        this.unitId = unitId;
    }

    public String getAppName() {
        return unitId;
    }

    public String getAppDesc() {
        return "Stand-in ad";
    }

    public String getIconUrl() {
        return null;
    }

    public int getAdchoiceSizeWidth() {
        return 0;
    }

    public int getAdchoiceSizeHeight() {
        return 0;
    }
}
