// Stand-in for the InMobi SDK (not rebuilt): only the version that the SDK report reads.
package com.inmobi.sdk;

public final class InMobiSdk {
    public static String getVersion() {
        return "stand-in";
    }
}
