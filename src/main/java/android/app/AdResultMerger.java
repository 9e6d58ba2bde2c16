/*
 * Turns a map of ad lists into one list: it reads two fixed entries of the map, keeps from each
 * only the ads filterReady passes, joins them in that order and sorts the result by priority,
 * highest first. accepts is a separate check on an item's options.
 */
package android.app;

import com.android.content.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

/**
 * Collects the accepted ads from two source lists and sorts them by priority.
 */
public final class AdResultMerger implements Resolver {

  @Override
  public List<BaseAd> resolve(String key, Map<String, ? extends List<? extends BaseAd>> source) {
    // A null map, and a map whose two entries yield no ad, both give null rather than an empty
    // list.
    if (source == null) {
      return null;
    }
    List<BaseAd> collected = new ArrayList<>();
    List<BaseAd> primaryAds =
        filterReady(source.get(StringDecoder2.decode(new byte[]{}, new byte[]{})));
    if (primaryAds != null && !primaryAds.isEmpty()) {
      collected.addAll(primaryAds);
    }
    List<BaseAd> secondaryAds =
        filterReady(source.get(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{})));
    if (secondaryAds != null && !secondaryAds.isEmpty()) {
      collected.addAll(secondaryAds);
    }
    // filterReady can return an empty list rather than null, which this check also catches.
    if (collected.isEmpty()) {
      LogUtil.INSTANCE.d(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}),
          StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}));
      return null;
    }
    // sortedWith is stable, so ads of equal priority keep the primary-before-secondary order.
    return CollectionsKt.sortedWith(collected, new AdPriorityComparator<BaseAd>());
  }

  /**
   * Returns null for null or empty input; otherwise a new list, which may be empty.
   */
  public final List<BaseAd> filterReady(List<? extends BaseAd> input) {
    if (input == null || input.isEmpty()) {
      return null;
    }
    List<BaseAd> result = new ArrayList<>();
    for (BaseAd ad : input) {
      // Ads that are not MaxBaseAd are dropped without logging.
      if (ad instanceof MaxBaseAd) {
        MaxBaseAd wrapper = (MaxBaseAd) ad;
        // Only wrappers with debug logging allowed are kept; the others are logged at verbose
        // level and dropped, so an input of a plain ad, a flagged MaxBaseAd and an unflagged one
        // gives a one-ad list.
        if (wrapper.isDebugLoggingAllowed()) {
          LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), new StringBuilder()
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(ad.format != null ? ad.format.getId() : null)
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(wrapper.getSubcategory())
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(wrapper.getPlacement())
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(ad.adId)
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(ad.getPriority())
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(ad.slot)
              .append(']').toString());
          result.add(ad);
        } else {
          LogUtil.INSTANCE.v(StringDecoder2.decode(new byte[]{}, new byte[]{}), new StringBuilder()
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(ad.format != null ? ad.format.getId() : null)
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(wrapper.getSubcategory())
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(wrapper.getPlacement())
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(ad.adId)
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(ad.getPriority())
              .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
              .append(ad.slot)
              .append(']').toString());
        }
      }
    }
    return result;
  }

  @Override
  public boolean accepts(ItemData data) {
    // True only when data, its options and the pinned option are all present and pinned is set; a
    // null anywhere gives false.
    boolean flag = data != null && data.options != null && data.options.pinned;
    LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{}, new byte[]{}), new StringBuilder()
        .append(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}))
        .append(data != null ? data.options != null ? data.options.pinned : null : null)
        .toString());
    if (flag) {
      LogUtil.INSTANCE.d(StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}),
          StringDecoder2.decoder.decrypt(new byte[]{}, new byte[]{}));
    }
    return flag;
  }
}
