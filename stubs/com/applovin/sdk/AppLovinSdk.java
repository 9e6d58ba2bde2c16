// Stand-in for the AppLovin MAX SDK (not rebuilt): initialises at once; its switches let a test set the
// revenue that loaded ads report and make loads of chosen unit ids fail.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class AppLovinSdk {
    public static final String VERSION = "stand-in";

    /** Unit ids whose loads fail (a test's switch). */
    public static final Set<String> failingUnits = new HashSet<>();
    /** Revenue in USD of one impression that loaded ads report. */
    public static double revenue = 0.001;

    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private boolean initialized;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) {
            post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
        }
    }

    /** Runs the callback on the main thread, as the SDK does. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
