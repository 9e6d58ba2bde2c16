/*
 * Wraps one MBridge new-interstitial ad unit behind a single API that works in bidding or
 * non-bidding mode, fixed at construction. The constructor creates only the SDK handler for that
 * mode, and setListener, load, isReady and show each branch on the flag and forward to that
 * handler, doing nothing when it is null. In bidding mode, load first runs a BidManager auction;
 * on success it stores the response and loads the ad from its bid token, and a failed bid reaches
 * the listener as a resource load failure. clear drops both handlers and the listener, so later
 * calls become no-ops.
 */
package android.app;

import android.content.Context;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;

public final class MBridgeInterstitialHandler {
  public final String unitId;

  public final String placementId;

  /**
   * Chooses the SDK path: the constructor sets only bidHandler when true and only handler when
   * false, so the other stays null.
   */
  public final boolean bidding;

  /**
   * Kept here as well as on the SDK handler because the bid-failure path in load reports to it
   * directly.
   */
  public NewInterstitialListener listener;

  /**
   * Filled by a successful bid in load or by setBidResponse; clear leaves it in place.
   */
  public BidResponsed bidResponse;

  public MBNewInterstitialHandler handler;

  public MBBidNewInterstitialHandler bidHandler;

  public MBridgeInterstitialHandler(Context context, String unitId, String placementId, boolean bidding) {
    this.unitId = unitId;
    this.placementId = placementId;
    this.bidding = bidding;
    if (bidding) {
      this.bidHandler = new MBBidNewInterstitialHandler(context, unitId, placementId);
    } else {
      this.handler = new MBNewInterstitialHandler(context, unitId, placementId);
    }
  }

  /**
   * Static readers of the given instance's fields; a null argument throws NullPointerException.
   */
  public static final MBBidNewInterstitialHandler getBidHandler(MBridgeInterstitialHandler ad) {
    return ad.bidHandler;
  }

  public static final NewInterstitialListener getListener(MBridgeInterstitialHandler ad) {
    return ad.listener;
  }

  public static final String getUnitId(MBridgeInterstitialHandler ad) {
    return ad.unitId;
  }

  public static final String getPlacementId(MBridgeInterstitialHandler ad) {
    return ad.placementId;
  }

  public final void show() {
    if (bidding) {
      MBBidNewInterstitialHandler bidNewInterstitialHandler = bidHandler;
      if (bidNewInterstitialHandler != null) {
        bidNewInterstitialHandler.showFromBid();
      }
    } else {
      MBNewInterstitialHandler mBNewInterstitialHandler = handler;
      if (mBNewInterstitialHandler != null) mBNewInterstitialHandler.show();
    }
  }

  public final BidResponsed getBidResponse() {
    return this.bidResponse;
  }

  /**
   * Returns false when the handler for the current mode is null, for example after clear.
   */
  public final boolean isReady() {
    Boolean bool;
    if (bidding) {
      MBBidNewInterstitialHandler bidNewInterstitialHandler = bidHandler;
      bool = (bidNewInterstitialHandler == null) ? null : Boolean.valueOf(bidNewInterstitialHandler.isBidReady());
    } else {
      MBNewInterstitialHandler mBNewInterstitialHandler = handler;
      bool = (mBNewInterstitialHandler == null) ? null : mBNewInterstitialHandler.isReady();
    }
    return (bool != null) ? bool.booleanValue() : false;
  }

  /**
   * Load results reach a receiver only if setListener ran before; with no listener, a failed bid
   * is dropped.
   */
  public final void load() {
    if (bidding) {
      BidManager bidManager = new BidManager(this.unitId, this.placementId);
      bidManager.setBidListener(new BidListennning() {
          @Override
          public void onFailed(String errorMsg) {
            NewInterstitialListener listener = MBridgeInterstitialHandler.this.listener;
            // The message is a fixed prefix with the bid error text appended, tagged with this
            // handler's unit and placement ids.
            if (listener != null) listener.onResourceLoadFail(new MBridgeIds(MBridgeInterstitialHandler.this.unitId, MBridgeInterstitialHandler.this.placementId), StringDecoder.decode(new byte[0], new byte[0]) + errorMsg);
          }
          
          @Override
          public void onSuccessed(BidResponsed response) {
            // Stored before loading, so getBidResponse returns it even if the later load fails.
            MBridgeInterstitialHandler.this.bidResponse = response;
            MBBidNewInterstitialHandler bidNewInterstitialHandler = MBridgeInterstitialHandler.this.bidHandler;
            if (bidNewInterstitialHandler != null) {
              // A null response passes a null token to loadFromBid.
              String token = (response == null) ? null : response.getBidToken();
              bidNewInterstitialHandler.loadFromBid(token);
            } 
          }
        });
      // Starts the auction; the callbacks above run later, not during this call.
      bidManager.bid();
    } else {
      MBNewInterstitialHandler mBNewInterstitialHandler = handler;
      if (mBNewInterstitialHandler != null) mBNewInterstitialHandler.load();
    } 
  }

  /**
   * Afterwards isReady returns false and show, load and setListener find no handler; bidResponse
   * is kept.
   */
  public final void clear() {
    this.bidHandler = null;
    this.handler = null;
    this.listener = null;
  }

  public final void setBidResponse(BidResponsed bidResponse) {
    this.bidResponse = bidResponse;
  }

  /**
   * Stores the listener and attaches it to the handler for the current mode; after clear it is
   * only stored.
   */
  public final void setListener(NewInterstitialListener listener) {
    this.listener = listener;
    if (bidding) {
      MBBidNewInterstitialHandler bidNewInterstitialHandler = bidHandler;
      if (bidNewInterstitialHandler != null) bidNewInterstitialHandler.setInterstitialVideoListener(listener);
    } else {
      MBNewInterstitialHandler mBNewInterstitialHandler = handler;
      if (mBNewInterstitialHandler != null) mBNewInterstitialHandler.setInterstitialVideoListener(listener);
    } 
  }
}
