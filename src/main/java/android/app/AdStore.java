/*
 * Declares the ad store operations and the flag bits groupAds reads, held both as interface
 * constants and in the nested Flags class with equal values.
 */
package android.app;

import java.util.List;
import java.util.Map;

/**
 * Storage layer for maintaining locally cached ads.
 */
public interface AdStore {

  int FLAG_EXPIRED = 0x1;
  int FLAG_ALL = 0x2;
  /**
   * Clears both flag bits: 0x7 & MASK_CLEAR gives 0x4.
   */
  int MASK_CLEAR = ~0x3;

  Flags FLAGS = Flags.INSTANCE;

  BaseAd getFirstAd(String key);

  void addAd(String key, BaseAd ad);

  Map<String, List<BaseAd>> groupAds(String key, int flags);

  boolean isEmptyFor(String key);

  void removeAd(String key, BaseAd ad);

  List<BaseAd> drainExpired();

  final class Flags {
    public static final int FLAG_EXPIRED = 0x1;
    /**
     * Same bit as FLAG_EXPIRED.
     */
    public static final int FLAG_VALID = 0x1;
    public static final int FLAG_ALL = 0x2;
    public static final int MASK_CLEAR = ~0x3;

    public static final Flags INSTANCE = new Flags();
  }
}
