// Stand-in for the Unity Ads SDK (not rebuilt): only the version that the SDK report reads.
package com.unity3d.ads;

public final class UnityAds {
    public static String getVersion() {
        return "stand-in";
    }
}
