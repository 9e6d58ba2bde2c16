// Stand-in for the Mintegral (MBridge) SDK (not rebuilt): initialises at once when given an app id and key.
package com.mbridge.msdk.system;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDKImpl {
    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        String appId = config.get("appId");
        String appKey = config.get("appKey");
        MBridgeSDKFactory.post(() -> {
            if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
                listener.onInitFail("app id or key is empty");
            } else {
                listener.onInitSuccess();
            }
        });
    }
}
