/*
 * Keeps ads in groups keyed by a string, each an AdBucket created on first add. groupAds and
 * drainExpired call removeAd while looping, so they walk copies of the maps, not the live ones.
 * removeAd drops a whole group once its pool reports empty, meaning no ready ad is left, so later
 * calls for that key find no group.
 */
package android.app;

import com.android.content.log.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Default implementation of {@link AdStore}.
 */
public final class AdCache implements AdStore {

  public final ConcurrentHashMap<String, AdPool> adGroups = new ConcurrentHashMap<>();

  @Override
  public BaseAd getFirstAd(String key) {
    AdPool pool = adGroups.get(key);
    Map<String, BaseAd> ads = pool == null ? null : pool.get();
    if (ads == null) {
      return null;
    }
    // ConcurrentHashMap iterates in hash order, not insertion order, so "first" is whichever key
    // iteration yields first; if another thread removes that key before the lookup, null is
    // returned.
    String firstKey = CollectionsKt.firstOrNull(ads.keySet());
    return firstKey == null ? null : ads.get(firstKey);
  }

  @Override
  public void addAd(String key, BaseAd ad) {
    AdPool pool = adGroups.get(key);
    if (pool == null) {
      pool = new AdBucket();
      adGroups.put(key, pool);
    }
    // AdBucket.add always returns true, so with that pool every add is logged.
    if (pool.add(ad)) {
      LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{},
          new byte[]{}), new StringBuilder()
          .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
          .append(key)
          .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
          .append(ad.slot).append(' ')
          .append(ad.getSubcategory()).append(':')
          .append(ad).toString());
    }
  }

  @Override
  public Map<String, List<BaseAd>> groupAds(String key, int flags) {
    AdPool pool = adGroups.get(key);
    Map<String, BaseAd> adMap = pool == null ? null : pool.get();
    if (adMap == null) {
      return null;
    }
    Map<String, List<BaseAd>> result = new LinkedHashMap<>();
    // Flag bit 1 keeps ads that are not ready; flag bit 2 also keeps expired ones.
    boolean allowExpired = (flags & Flags.FLAG_EXPIRED) != 0;
    boolean allowAll = (flags & Flags.FLAG_ALL) != 0;
    for (Map.Entry<String, BaseAd> entry
        : MapsKt.toMap(adMap).entrySet()) {
      BaseAd ad = entry.getValue();
      // The slot list is created before the ad is checked, so a slot whose ads are all dropped
      // still appears with an empty list.
      List<BaseAd> bucket = result.get(ad.slot);
      if (bucket == null) {
        bucket = new ArrayList<>();
        result.put(ad.slot, bucket);
      }
      // Worked case: with flags 0 an expired ad and a not-ready ad are both removed from the store
      // and left out; with flags 1 only the expired one is removed; with flags 2 both are kept and
      // returned.
      if (ad.isExpired() && !allowAll) {
        LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{},
            new byte[]{}), new StringBuilder()
            .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
            .append(key)
            .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
            .append(ad.slot).append(' ')
            .append(ad.getSubcategory()).append(':')
            .append(ad).toString());
        removeAd(key, ad);
        continue;
      }
      if (!ad.isReady() && !allowExpired && !allowAll) {
        LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{},
            new byte[]{}), new StringBuilder()
            .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
            .append(key)
            .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
            .append(ad.slot).append(' ')
            .append(ad.getSubcategory()).append(':')
            .append(ad).toString());
        removeAd(key, ad);
        continue;
      }
      bucket.add(ad);
    }
    return result;
  }

  @Override
  public boolean isEmptyFor(String key) {
    AdPool pool = adGroups.get(key);
    // A group whose stored ads are all not ready also counts as empty, following AdBucket.isEmpty.
    return pool == null || pool.isEmpty();
  }

  @Override
  public void removeAd(String key, BaseAd ad) {
    AdPool pool = adGroups.get(key);
    if (pool == null) {
      return;
    }
    if (pool.remove(ad)) {
      LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{},
          new byte[]{}), new StringBuilder()
          .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
          .append(key)
          .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
          .append(ad.slot).append(' ')
          .append(ad.getSubcategory()).append(':')
          .append(ad).toString());
    }
    // Runs even when nothing was removed, so calling removeAd on a group with no ready ad drops
    // the whole group.
    if (pool.isEmpty()) {
      adGroups.remove(key);
    }
  }

  @Override
  public List<BaseAd> drainExpired() {
    Map<String, AdPool> snapshot = MapsKt.toMap(adGroups);
    List<BaseAd> result = new ArrayList<>();
    for (Map.Entry<String, AdPool> groupEntry
        : snapshot.entrySet()) {
      String key = groupEntry.getKey();
      // Copies the values so removeAd can change the group's map during the loop.
      List<BaseAd> pending = CollectionsKt.toList(groupEntry.getValue().get().values());
      for (BaseAd ad : pending) {
        // Expired and not-ready ads are logged and removed; ready ones stay in the store and are
        // returned, so the result is the ready ads across all groups.
        if (ad.isExpired()) {
          LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{},
              new byte[]{}), new StringBuilder()
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(key)
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(ad.slot).append(' ')
              .append(ad.getSubcategory()).append(':')
              .append(ad).toString());
        } else if (ad.isReady()) {
          result.add(ad);
          continue;
        } else {
          LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{},
              new byte[]{}), new StringBuilder()
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(key)
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(ad.slot).append(' ')
              .append(ad.getSubcategory()).append(':')
              .append(ad).toString());
        }
        // Once the group is dropped, further removeAd calls for this key stop at the null check
        // and log nothing.
        removeAd(key, ad);
      }
    }
    return result;
  }
}
