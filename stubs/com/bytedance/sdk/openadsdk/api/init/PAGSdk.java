// Stand-in for the Pangle SDK (not rebuilt): initialises at once with any app id; its switches let a test set
// the price that loaded ads report and make loads of chosen unit ids fail.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class PAGSdk {
    /** Unit ids whose loads fail (a test's switch). */
    public static final Set<String> failingUnits = new HashSet<>();
    /** Price (eCPM, USD) that loaded ads report. */
    public static double price = 1.0;

    /** The application context given at init; the views of loaded ads live in it. */
    public static Context context;

    private static boolean initSuccess;

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        PAGSdk.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.appId == null || config.appId.isEmpty()) {
                callback.fail(4000, "app id is empty");
                return;
            }
            initSuccess = true;
            callback.success();
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }
}
