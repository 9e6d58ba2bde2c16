// Stand-in for Pangle's loaded-ad base (not rebuilt): the extra info that carries the price.
package com.bytedance.sdk.openadsdk.api;

import java.util.Map;

public interface PangleAd {
    Map<String, Object> getMediaExtraInfo();
}
