// Stand-in for the Fyber (DT Exchange) SDK (not rebuilt): only the version that the SDK report reads.
package com.fyber.inneractive.sdk.external;

public final class InneractiveAdManager {
    public static String getVersion() {
        return "stand-in";
    }
}
