// Stand-in for Pangle's client-bidding notice (not rebuilt).
package com.bytedance.sdk.openadsdk.api;

public interface PAGClientBidding {
    void win(Double auctionPrice);

    void loss(Double auctionPrice, String lossReason, String winBidder);
}
