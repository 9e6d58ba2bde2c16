// Stand-in for the LoopMe SDK (not rebuilt): only the version that the SDK report reads.
package com.loopme;

public final class LoopMeSdk {
    public static String getVersion() {
        return "stand-in";
    }
}
