// Stand-in for the Amazon APS SDK's entry point (not rebuilt): only its version.
package com.amazon.aps.ads;

public final class Aps {
    public static String getSdkVersion() {
        return "stand-in";
    }
}
