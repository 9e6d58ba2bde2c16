/*
 * Holds one group's ads in a concurrent map keyed by ad id, so adding an ad whose id is already
 * stored replaces the earlier ad.
 */
package android.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implementation of {@link AdPool} for a single ad group.
 */
public final class AdBucket implements AdPool {

  public final ConcurrentHashMap<String, BaseAd> ads = new ConcurrentHashMap<>();

  @Override
  public boolean remove(BaseAd ad) {
    return ads.remove(ad.adId) != null;
  }

  @Override
  public boolean add(BaseAd ad) {
    ads.put(ad.adId, ad);
    return true;
  }

  @Override
  public Map<String, BaseAd> get() {
    return ads;
  }

  /**
   * Returns true even when ads are stored, as long as none of them reports itself ready.
   */
  @Override
  public boolean isEmpty() {
    if (ads.isEmpty()) {
      return true;
    }
    for (Map.Entry<String, BaseAd> entry : ads.entrySet()) {
      if (entry.getValue().isReady()) {
        return false;
      }
    }
    return true;
  }
}
