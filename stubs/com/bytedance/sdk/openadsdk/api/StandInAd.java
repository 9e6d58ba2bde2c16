// Stand-in for what Pangle's loaded ads share (not rebuilt): the unit id, the price in the extra info, the
// bidding notices received, and the load that calls back on the main thread.
package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.HashMap;
import java.util.Map;

public abstract class StandInAd implements PangleAd, PAGClientBidding {
    protected final String adUnitId;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    /** The last bidding notice: "win" or "loss". */
    public String biddingResult;

    protected StandInAd(String adUnitId) {
        this.adUnitId = adUnitId;
        mediaExtraInfo.put("price", PAGSdk.price);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    @Override
    public void win(Double auctionPrice) {
        biddingResult = "win";
    }

    @Override
    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        biddingResult = "loss";
    }

    /** Answers a load on the main thread: the ad, or error 20001 for units in PAGSdk.failingUnits. */
    public static void respond(String adUnitId, Runnable success, ErrorCallback failure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (PAGSdk.failingUnits.contains(adUnitId)) {
                failure.onError(20001, "no fill");
            } else {
                success.run();
            }
        });
    }

    public interface ErrorCallback {
        void onError(int code, String message);
    }

    protected static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
