// Stand-in for the Yandex Mobile Ads SDK (not rebuilt): only the version that the SDK report reads.
package com.yandex.mobile.ads.common;

public final class MobileAds {
    public static String getLibraryVersion() {
        return "stand-in";
    }
}
