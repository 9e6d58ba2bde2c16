// Stand-in for AppLovin MAX's loaded-ad handle (not rebuilt): the unit id, network and revenue of an ad.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final String placement;
    private final double revenue;

    public MaxAd(String adUnitId, String placement, double revenue) {
        this.adUnitId = adUnitId;
        this.placement = placement;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    /** Revenue of one impression in USD. */
    public double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "MaxAd{" + adUnitId + ", " + revenue + "}";
    }
}
