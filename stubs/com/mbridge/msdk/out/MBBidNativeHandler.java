// Stand-in for Mintegral's bidding native handler (not rebuilt): loads from a bid token, else as MBNativeHandler.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

public class MBBidNativeHandler {
    private final MBNativeHandler handler;

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        handler = new MBNativeHandler(properties, context);
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        handler.setAdListener(listener);
    }

    /**
     * Any non-null token loads as a plain MBNativeHandler load and its content is never read,
     * where Mintegral loads the bid it stands for.
     */
    public void bidLoad(String token) {
        if (token != null) {
            handler.load();
            return;
        }
        MBridgeSDKFactory.post(() -> {
            if (handler.listener != null) {
                handler.listener.onAdLoadError("no token");
            }
        });
    }

    public void registerView(View view, Campaign campaign) {
        handler.registerView(view, campaign);
    }

    public void registerView(View view, List<View> clickViews, Campaign campaign) {
        handler.registerView(view, clickViews, campaign);
    }

    public void bidRelease() {
        handler.release();
    }
}
