// Stand-in for Amazon APS's registration (not rebuilt): records the app key and settings; its switch lets a
// test make the bids of chosen slot uuids fail.
package com.amazon.device.ads;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class AdRegistration {
    /** Slot uuids whose bids fail (a test's switch). */
    public static final Set<String> failingSlots = new HashSet<>();

    private static AdRegistration instance;
    private static boolean testing;
    private static boolean logging;
    private static String[] mraidVersions = new String[0];
    private static MRAIDPolicy mraidPolicy;

    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }

    public static void enableLogging(boolean enabled) {
        logging = enabled;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
