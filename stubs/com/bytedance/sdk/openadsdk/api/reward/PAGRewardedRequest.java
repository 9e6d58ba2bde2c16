// Stand-in for Pangle's rewarded request (not rebuilt).
package com.bytedance.sdk.openadsdk.api.reward;

public class PAGRewardedRequest {
}
