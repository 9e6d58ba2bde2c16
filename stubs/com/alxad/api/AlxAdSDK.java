// Stand-in for the Alx Ads SDK (not rebuilt): only the version that the SDK report reads.
package com.alxad.api;

public final class AlxAdSDK {
    public static String getNetWorkVersion() {
        return "stand-in";
    }
}
