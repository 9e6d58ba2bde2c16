// Stand-in for the Bigo Ads SDK (not rebuilt): initialises at once with an app id; its switches let a test set
// the bid price of loaded ads and make loads of chosen slot ids fail.
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdConfig;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;

public final class BigoAdSdk {
    /** Slot ids whose loads fail (a test's switch). */
    public static final Set<String> failingSlots = new HashSet<>();
    /** Bid price (eCPM, USD) of loaded ads. */
    public static double price = 1.0;
    /** The application context given at init; the views of loaded ads live in it. */
    public static Context context;

    private static boolean initialized;

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        BigoAdSdk.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
        post(() -> {
            if (listener != null) {
                listener.onInitialized();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    /** Runs the callback on the main thread, as the SDK does. */
    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** Answers a load on the main thread: an error for a failing slot, else the ad that make builds. */
    public static <T extends Ad> void deliver(String slotId, AdLoadListener<T> listener, Supplier<T> make) {
        post(() -> {
            if (listener == null) {
                return;
            }
            if (failingSlots.contains(slotId)) {
                listener.onError(new AdError(1001, "no fill"));
            } else {
                listener.onAdLoaded(make.get());
            }
        });
    }

    public interface InitListener {
        void onInitialized();
    }
}
