// Stand-in for Pangle's native request (not rebuilt).
package com.bytedance.sdk.openadsdk.api.nativeAd;

public class PAGNativeRequest {
}
