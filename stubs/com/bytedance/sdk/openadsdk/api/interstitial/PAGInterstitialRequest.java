// Stand-in for Pangle's interstitial request (not rebuilt).
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialRequest {
}
