/*
 * Wraps one MBridge splash ad unit in an MBSplashHandler and fixes, at construction, whether it
 * uses a plain load/show path or a bidding path that needs a bid token. In bidding mode, preload
 * first runs a BidManager bid. A successful bid stores the BidResponsed and preloads by its token,
 * and isReady and both show methods then pass that stored token to the SDK. After a successful
 * bid, load results reach the listener given to setLoadListener through the SDK handler. A failed
 * bid reaches it only through the loadListener field, so setLoadListener should be called before
 * preload.
 */
package android.app;

import android.view.ViewGroup;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;

public final class MBridgeSplashHandler {
    public MBSplashLoadListener loadListener;
    public MBSplashShowListener showListener;
    public BidResponsed bidResponse;
    public final String placementId;
    public final String adUnitId;
    public final boolean useBidding;
    public final MBSplashHandler splashHandler;

    public MBridgeSplashHandler(String placementId, String adUnitId, boolean useBidding) {
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        this.useBidding = useBidding;
        splashHandler = new MBSplashHandler(placementId, adUnitId);
    }

    /**
     * These static accessors read the wrapper's fields directly, so a null wrapper throws
     * NullPointerException.
     */
    public static final MBSplashHandler handlerOf(MBridgeSplashHandler wrapper) {
        return wrapper.splashHandler;
    }

    public static final MBSplashLoadListener loadListenerOf(MBridgeSplashHandler wrapper) {
        return wrapper.loadListener;
    }

    public static final String placementIdOf(MBridgeSplashHandler wrapper) {
        return wrapper.placementId;
    }

    public static final String adUnitIdOf(MBridgeSplashHandler wrapper) {
        return wrapper.adUnitId;
    }

    public final void pause() {
        splashHandler.onPause();
    }

    public final void resume() {
        splashHandler.onResume();
    }

    /**
     * With no stored bid response the token passed is null; a later successful preload or a call
     * to setBidResponse replaces it.
     */
    public final boolean isReady() {
        if (useBidding) {
            BidResponsed response = bidResponse;
            return splashHandler.isReady(response != null ? response.getBidToken() : null);
        } else {
            return splashHandler.isReady();
        }
    }

    public final void preload() {
        if (useBidding) {
            BidManager manager = new BidManager(placementId, adUnitId);
            manager.setBidListener(new BidListennning() {
                @Override
                public void onFailed(String errMsg) {
                    MBSplashLoadListener listener = loadListener;
                    if (listener != null) {
                        listener.onLoadFailed(
                                new MBridgeIds(placementId, adUnitId),
                                StringDecoder.decrypt(new byte[]{}, new byte[]{}) + errMsg,
                                1);
                    }
                }

                @Override
                public void onSuccessed(BidResponsed bidResponsed) {
                    bidResponse = bidResponsed;
                    splashHandler.preLoadByToken(bidResponsed != null ? bidResponsed.getBidToken() : null);
                }
            });
            manager.bid();
        } else {
            splashHandler.preLoad();
        }
    }

    public final void showInView(ViewGroup viewGroup) {
        if (useBidding) {
            BidResponsed response = bidResponse;
            splashHandler.show(viewGroup, response != null ? response.getBidToken() : null);
        } else {
            splashHandler.show(viewGroup);
        }
    }

    public final void showInActivity(Activity activity) {
        if (useBidding) {
            BidResponsed response = bidResponse;
            splashHandler.show(activity, response != null ? response.getBidToken() : null);
        } else {
            splashHandler.show(activity);
        }
    }

    public final void setShowListener(MBSplashShowListener listener) {
        splashHandler.setSplashShowListener(listener);
    }

    /**
     * The listener is kept in the field as well as set on the SDK handler, because a failed bid
     * never passes through the SDK handler.
     */
    public final void setLoadListener(MBSplashLoadListener listener) {
        loadListener = listener;
        splashHandler.setSplashLoadListener(listener);
    }

    public final void setBidResponse(BidResponsed bidResponsed) {
        bidResponse = bidResponsed;
    }

    public final BidResponsed getBidResponse() {
        return bidResponse;
    }

    /**
     * Clearing the bid response makes isReady and show fall back to a null token, and clearing the
     * listener stops a failed bid from being reported.
     */
    public final void destroy() {
        splashHandler.onDestroy();
        bidResponse = null;
        loadListener = null;
    }
}
