// Stand-in for Mintegral's native handler (not rebuilt): load calls the listener back with one campaign for
// the unit (failing for ids in MBridgeSDKFactory.failingUnits); registering its view logs an impression.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNativeHandler {
    final String placementId;
    final String unitId;
    NativeListener.NativeAdListener listener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.placementId = (String) properties.get("placementId");
        this.unitId = (String) properties.get("unitId");
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("placementId", placementId);
        map.put("unitId", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        MBridgeSDKFactory.post(() -> {
            NativeListener.NativeAdListener l = listener;
            if (l == null) {
                return;
            }
            if (MBridgeSDKFactory.fails(placementId, unitId)) {
                l.onAdLoadError("no fill");
            } else {
                l.onAdLoaded(Collections.singletonList(new Campaign(unitId)), 0);
            }
        });
    }

    public void registerView(View view, Campaign campaign) {
        registerView(view, Collections.singletonList(view), campaign);
    }

    /**
     * The views are ignored here and an impression is posted at once; Mintegral watches the
     * registered views for clicks and display.
     */
    public void registerView(View view, List<View> clickViews, Campaign campaign) {
        MBridgeSDKFactory.post(() -> {
            if (listener != null) {
                listener.onLoggingImpression(0);
            }
        });
    }

    public void release() {
        listener = null;
    }
}
