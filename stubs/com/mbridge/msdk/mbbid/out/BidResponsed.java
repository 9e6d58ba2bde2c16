// Stand-in for Mintegral's bid response (not rebuilt): the token and price.
package com.mbridge.msdk.mbbid.out;

public class BidResponsed {
    private final String bidToken;
    private final String price;

    public BidResponsed(String bidToken, String price) {
        this.bidToken = bidToken;
        this.price = price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getPrice() {
        return price;
    }
}
