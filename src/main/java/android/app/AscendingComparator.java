/*
 * Orders ads by getComputedValue from lowest to highest using Kotlin's compareValues.
 * AdSelector.filterAboveThreshold sorts with it.
 */
package android.app;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class AscendingComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((BaseAd) first).getComputedValue(), ((BaseAd) second).getComputedValue());
    }
}
