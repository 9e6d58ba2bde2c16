/*
 * Wraps one MBridge reward-video unit behind one API for bidding and direct loading, fixed by the
 * flag given to the constructor. Only the SDK handler for that mode is created, and show, isReady,
 * load and setListener each branch on the flag and forward to it, doing nothing when it is null.
 * In bidding mode, load runs a BidManager auction, stores the response, then loads from its bid
 * token; a failed bid reaches the listener as a video load failure. release clears the handler and
 * listener references, so later calls become no-ops.
 */
package android.app;

import android.content.Context;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardVideoListener;

public final class MBridgeRewardedHandler {

   public final String unitId;

   public final String placementId;

   /**
    * True creates only bidHandler and false only rewardHandler; the other stays null.
    */
   public final boolean bidding;

   public MBBidRewardVideoHandler bidHandler;

   public MBRewardVideoHandler rewardHandler;

   /**
    * Kept here because the bid-failure callback in load reports to it directly.
    */
   public RewardVideoListener listener;

   public BidResponsed bidResponse;

    public MBridgeRewardedHandler(Context context, String unitId, String placementId, boolean bidding) {
        this.unitId = unitId;
        this.placementId = placementId;
        this.bidding = bidding;

        if (bidding) {
            this.bidHandler = new MBBidRewardVideoHandler(context, unitId, placementId);
        } else {
            this.rewardHandler = new MBRewardVideoHandler(context, unitId, placementId);
        }
    }

    /**
     * Static readers of the given instance's fields; a null argument throws NullPointerException.
     */
    public static final MBBidRewardVideoHandler getBidHandler(MBridgeRewardedHandler q) {
        return q.bidHandler;
    }

    public static final RewardVideoListener getListener(MBridgeRewardedHandler q) {
        return q.listener;
    }

    public static final String getUnitId(MBridgeRewardedHandler q) {
        return q.unitId;
    }

   public static final String getPlacementId(MBridgeRewardedHandler q) {
        return q.placementId;
    }

    public final void show() {
        if (this.bidding) {
            MBBidRewardVideoHandler handler = this.bidHandler;
            if (handler != null) {
                handler.showFromBid();
            }
        } else {
            MBRewardVideoHandler handler2 = this.rewardHandler;
            if (handler2 != null) {
                handler2.show();
            }
        }
    }

    public final BidResponsed getBidResponse() {
        return this.bidResponse;
    }

    /**
     * A missing handler counts as not ready, so the result is false after release.
     */
    public final boolean isReady() {
        Boolean isBidReady;
        if (this.bidding) {
            MBBidRewardVideoHandler bidHandler = this.bidHandler;
            isBidReady = bidHandler != null ? bidHandler.isBidReady() : null;
        } else {
            MBRewardVideoHandler handler = this.rewardHandler;
            isBidReady = handler != null ? handler.isReady() : null;
        }
        return isBidReady != null ? isBidReady.booleanValue() : false;
    }

    public final void load() {
        if (this.bidding) {
            BidManager manager = new BidManager(this.unitId, this.placementId);
            manager.setBidListener(new BidListennning() {
                @Override
                public void onFailed(String p0) {
                    RewardVideoListener current = listener;
                    if (current != null) {
                        // The failure is tagged with this handler's ids, and the bid error is
                        // appended to a fixed prefix.
                        current.onVideoLoadFail(new MBridgeIds(unitId, placementId), StringDecoder2.decode(new byte[]{},
                                new byte[]{}) + p0);
                    }
                }

                @Override
                public void onSuccessed(BidResponsed p0) {
                    // Stored before loading so the bid price stays available even if the load from
                    // the token fails.
                    bidResponse = p0;
                    MBBidRewardVideoHandler handler = bidHandler;
                    if (handler != null) {
                        // A null response passes a null token to loadFromBid.
                        handler.loadFromBid(p0 != null ? p0.getBidToken() : null);
                    }
                }
            });
            manager.bid();
        } else {
            MBRewardVideoHandler handler = this.rewardHandler;
            if (handler != null) {
                handler.load();
            }
        }
    }

    /**
     * Only drops the references, without calling into the SDK handlers; bidResponse is kept.
     */
    public final void release() {
        this.bidHandler = null;
        this.rewardHandler = null;
        this.listener = null;
    }

    public final void setBidResponse(BidResponsed value) {
        this.bidResponse = value;
    }

    /**
     * Stores the listener and attaches it to the active SDK handler; after release it is only
     * stored.
     */
    public final void setListener(RewardVideoListener listener) {
        this.listener = listener;

        if (this.bidding) {
            MBBidRewardVideoHandler bidHandler = this.bidHandler;
            if (bidHandler != null) {
                bidHandler.setRewardVideoListener(listener);
            }
        } else {
            MBRewardVideoHandler rewardHandler = this.rewardHandler;
            if (rewardHandler != null) {
                rewardHandler.setRewardVideoListener(listener);
            }
        }
    }
}
