// Stand-in for AppLovin MAX's app-open ad (not rebuilt); see FullscreenStandIn.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAppOpenAd extends FullscreenStandIn {
    public MaxAppOpenAd(String adUnitId, AppLovinSdk sdk) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
