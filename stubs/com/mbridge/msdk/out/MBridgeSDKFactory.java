// Stand-in for the Mintegral (MBridge) SDK factory (not rebuilt); its switches let a test set the bid price and
// make loads and bids of chosen unit or placement ids fail.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.system.MBridgeSDKImpl;

import java.util.HashSet;
import java.util.Set;

public final class MBridgeSDKFactory {
    /** Unit or placement ids whose loads and bids fail (a test's switch). */
    public static final Set<String> failingUnits = new HashSet<>();
    /** Price (eCPM, USD) that bids answer with. */
    public static double price = 1.0;

    private static final MBridgeSDKImpl sdk = new MBridgeSDKImpl();

    public static MBridgeSDKImpl getMBridgeSDK() {
        return sdk;
    }

    /** Whether a load for these ids is told to fail. */
    public static boolean fails(String placementId, String unitId) {
        return failingUnits.contains(placementId) || failingUnits.contains(unitId);
    }

    /** Runs the callback on the main thread, as the SDK does. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
