// Stand-in for the Chartboost SDK (not rebuilt): only the version that the SDK report reads.
package com.chartboost.sdk;

public final class Chartboost {
    public static String getSDKVersion() {
        return "stand-in";
    }
}
