/*
 * Orders ads by priority, highest first, by comparing the second ad's priority against the
 * first's.
 */
package android.app;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AdPriorityComparator<T> implements Comparator<BaseAd> {
  @Override
  public final int compare(BaseAd a, BaseAd b) {
    return ComparisonsKt.compareValues(b.getPriority(), a.getPriority());
  }
}
