// Stand-in for the PubMatic OpenWrap SDK (not rebuilt): only the version that the SDK report reads.
package com.pubmatic.sdk.common;

public final class OpenWrapSDK {
    public static String getVersion() {
        return "stand-in";
    }
}
