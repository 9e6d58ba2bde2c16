// Stand-in for Google Mobile Ads (not rebuilt): initialises at once; its switches let a test set the value
// that shown ads pay and make loads of chosen unit ids fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MobileAds {
    /** Unit ids whose loads fail (a test's switch). */
    public static final Set<String> failingUnits = new HashSet<>();
    /** Value in micros of one impression that shown ads pay. */
    public static long valueMicros = 1000L;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = new InitializationStatus(
                Collections.singletonMap("com.google.android.gms.ads.MobileAds", new AdapterStatus(AdapterStatus.State.READY)));
        post(() -> listener.onInitializationComplete(status));
    }

    public static String getVersion() {
        return "stand-in";
    }

    /** Runs the callback on the main thread, as the SDK does. */
    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** The answer of a load: a response for the unit, or null when the unit is told to fail. */
    public static ResponseInfo respond(String adUnitId) {
        return failingUnits.contains(adUnitId) ? null : new ResponseInfo(new AdapterResponseInfo(adUnitId));
    }

    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.");
    }
}
