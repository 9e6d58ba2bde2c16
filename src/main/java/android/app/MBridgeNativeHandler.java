/*
 * Wraps MBridge native loading for one unit, choosing at construction between MBNativeHandler and
 * MBBidNativeHandler, both built from the same native properties map. load, registerView,
 * registerViewWithClickables and setAdListener branch on bidMode and forward to whichever handler
 * exists, skipping a null one. In bid mode, load runs a BidManager auction first, stores the
 * response, then loads by the bid token; a failed bid goes to the stored listener's onAdLoadError.
 * release frees the SDK handler and clears the handlers and listener, so later calls do nothing.
 */
package android.app;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.NativeListener;

import java.util.List;
import java.util.Map;

public final class MBridgeNativeHandler {
  /** Native handler */
  public MBNativeHandler nativeHandler;

  /** Bid Native handler */
  public MBBidNativeHandler bidHandler;

  /** Ad bidResponse */
  public BidResponsed bidResponse;

  /** Placement id */
  public final String placementId;

  /** Unit id */
  public final String unitId;

  /** Whether ads are loaded through bidding */
  public final boolean bidMode;

  /** Ad listener */
  public NativeListener.NativeAdListener adListener;

  /** Constructor */
  public MBridgeNativeHandler(String placementId, String unitId, Context context, boolean bidMode) {
    this.placementId = placementId;
    this.unitId = unitId;
    this.bidMode = bidMode;

    // Properties are built from placementId then unitId, and both modes share them.
    Map<String, Object> nativeProperties = MBNativeHandler.getNativeProperties(placementId, unitId);
    if (bidMode) {
      bidHandler = new MBBidNativeHandler(nativeProperties, context);
    } else {
      nativeHandler = new MBNativeHandler(nativeProperties, context);
    }
  }

  /** Bid handler of the given loader */
  public static final MBBidNativeHandler getBidHandler(MBridgeNativeHandler loader) {
    return loader.bidHandler;
  }

  /** AdListener of the given loader */
  public static final NativeListener.NativeAdListener getAdListener(MBridgeNativeHandler loader) {
    return loader.adListener;
  }

  /** Release handler */
  public final void release() {
    // The SDK release runs before each reference is cleared, so a second release call finds nulls
    // and does nothing.
    if (bidHandler != null) {
      bidHandler.bidRelease();
    }
    bidHandler = null;

    if (nativeHandler != null) {
      nativeHandler.release();
    }
    nativeHandler = null;
    adListener = null;
  }

  /** Get bid response */
  public final BidResponsed getBidResponse() {
    return this.bidResponse;
  }

  /** Load ad */
  public final void load() {
    if (bidMode) {
      // Arguments are given in the same placementId-then-unitId order as the properties map.
      BidManager manager = new BidManager(this.placementId, this.unitId);
      manager.setBidListener(
          new BidListennning() {
            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
              // Stored before loading, so getBidResponse returns it even if the later load fails.
              bidResponse = bidResponsed;
              MBBidNativeHandler bidNativeHandler = bidHandler;
              if (bidNativeHandler != null) {
                bidNativeHandler.bidLoad(
                    bidResponsed != null ? bidResponsed.getBidToken() : null);
              }
            }

            @Override
            public void onFailed(String cause) {
              // The listener is read when the bid fails, so one set after load still receives the
              // error; after release the error is dropped.
              NativeListener.NativeAdListener l = adListener;
              if (l != null) {
                l.onAdLoadError(
                    StringDecoder.decode(
                            new byte[] {},
                            new byte[] {})
                        + cause);
              }
            }
          });
      manager.bid();
    } else {
      MBNativeHandler handler = nativeHandler;
      if (handler != null) {
        handler.load();
      }
    }
  }

  public final void registerView(View nativeView, Campaign campaign) {
    if (bidMode) {
      MBBidNativeHandler handler = this.bidHandler;
      if (handler != null) {
        handler.registerView(nativeView, campaign);
      }
    } else {
      MBNativeHandler handler = this.nativeHandler;
      if (handler != null) {
        handler.registerView(nativeView, campaign);
      }
    }
  }

  public final void registerViewWithClickables(
      View nativeView, List<? extends View> clickableView, Campaign campaign) {
    if (bidMode) {
      MBBidNativeHandler handler = this.bidHandler;
      if (handler != null) {
        // The clickable list is passed raw to the SDK's registerView overload that takes clickable
        // views.
        handler.registerView(nativeView, (List) clickableView, campaign);
      }
    } else {
      MBNativeHandler handler = this.nativeHandler;
      if (handler != null) {
        handler.registerView(nativeView, (List) clickableView, campaign);
      }
    }
  }

  /** AdListener setter */
  public final void setAdListener(NativeListener.NativeAdListener listener) {
    // Stores the listener for the bid-failure path and attaches it to the active SDK handler; it
    // should run before load so load results have a receiver.
    adListener = listener;

    if (bidMode) {
      MBBidNativeHandler handler = bidHandler;
      if (handler != null) {
        handler.setAdListener(listener);
      }
    } else {
      MBNativeHandler handler = nativeHandler;
      if (handler != null) {
        handler.setAdListener(listener);
      }
    }
  }

  public final void setBidResponse(BidResponsed bidResponse) {
    this.bidResponse = bidResponse;
  }
}
