package android.app;

import com.mbridge.msdk.mbbid.out.BidResponsed;

// Base of the Mintegral (MBridge) ads: an item that the config gives no price for is bought by header bidding,
// and the bid's price is the ad's value.
public abstract class MBridgeBidAd extends BaseAd {

    public MBridgeBidAd(String adUnitId, String tag) {
        super(adUnitId, tag);
    }

    public abstract BidResponsed getBidResponse();

    public final boolean isBidding() {
        return this.price == null;
    }

    @Override
    public String getSubcategory() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public double getBaseValue() {
        BidResponsed response = getBidResponse();
        if (response == null || response.getPrice() == null) {
            return 0.0;
        }
        try {
            return Double.parseDouble(response.getPrice());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
