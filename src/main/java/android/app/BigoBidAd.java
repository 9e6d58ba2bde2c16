/*
 * Base for ads backed by a Bigo Ad and its AdBid: subclasses supply getAd, and this class reads
 * the bid price as the base value, folds the ad's own expiry into isExpired and reports auction
 * outcomes on the bid. onFirstLogged reports a loss using the first ad of a SlotPair,
 * onSecondLogged a win using the second, each passing that ad's computed value and its subcategory
 * mapped through normalizeKey. A null ad or bid makes either report do nothing.
 */
package android.app;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdBid;

public abstract class BigoBidAd extends BaseAd {
    
    public abstract Ad getAd();

    @Override
    public final boolean isExpired() {
        if (!super.isExpired()) {
            Ad ad = getAd();
            // A null ad counts as not expired here; only the base check or the ad's own flag can
            // expire it.
            return ad != null && ad.isExpired();
        }
        return true;
    }

    public final String normalizeKey(String key) {
        if (key != null) {
            // The hash picks one candidate before equals confirms it; null, any other key, or a
            // hash match with different text is returned unchanged.
            int hashCode = key.hashCode();
            if (hashCode == -995541405) {
                if (key.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    key = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
                }

            } else if (hashCode == 107876) {
                if (key.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    key = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
                }

            } else if (hashCode == 1126045977) {
                if (key.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    key = StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{});
                }

            }
        }
        return key;
    }

    @Override
    public final void onFirstLogged(SlotPair slot) {
        BaseAd info = slot.first;
        Ad ad = getAd();
        if (ad == null) return;
        AdBid bid = ad.getBid();
        if (bid == null) return;
        // With a null first ad, both the price and the key sent are null.
        bid.notifyLoss(info != null ? Double.valueOf(info.getComputedValue()) : null, normalizeKey(info != null ? info.getSubcategory() : null), 101);
    }

    @Override
    public final void onSecondLogged(SlotPair slot) {
        BaseAd info = slot.second;
        Ad ad = getAd();
        if (ad == null) return;
        AdBid bid = ad.getBid();
        if (bid == null) return;
        // Same null handling as the loss report, but using the second ad of the pair.
        bid.notifyWin(info != null ? Double.valueOf(info.getComputedValue()) : null, normalizeKey(info != null ? info.getSubcategory() : null));
    }

    @Override
    public final double getBaseValue() {
        Ad ad = getAd();
        Double d;
        if (ad == null) {
            d = null;
        } else {
            AdBid bid = ad.getBid();
            d = bid == null ? null : bid.getPrice();
        }
        return DoubleUtil.toDouble(d);
    }

    public BigoBidAd(String adUnitId, String tag) {
        super(adUnitId, tag);
    }

    @Override
    public final String getSubcategory() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
