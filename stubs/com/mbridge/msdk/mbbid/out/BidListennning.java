// Stand-in for Mintegral's bid listener (not rebuilt; the name is the SDK's).
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onFailed(String message);

    void onSuccessed(BidResponsed response);
}
