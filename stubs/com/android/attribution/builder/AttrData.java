// Stand-in for the attribution service's AttrData (com.android.attribution): an attribution result.
package com.android.attribution.builder;

public final class AttrData {
    public final String ms;
    public final String ads;
    public final String adg;
    public final String cam;

    public AttrData(String ms, String ads, String adg, String cam) {
        this.ms = ms == null ? "" : ms;
        this.ads = ads == null ? "" : ads;
        this.adg = adg == null ? "" : adg;
        this.cam = cam == null ? "" : cam;
    }

    @Override
    public String toString() {
        return "AttrData(ms=" + ms + ", ads=" + ads + ", adg=" + adg + ", cam=" + cam + ")";
    }
}
