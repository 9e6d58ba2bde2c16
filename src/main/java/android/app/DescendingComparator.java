/*
 * Orders ads by getComputedValue from highest to lowest by swapping the arguments to
 * compareValues. AdSelector.sortDescending sorts with it.
 */
package android.app;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DescendingComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((BaseAd) second).getComputedValue(), ((BaseAd) first).getComputedValue());
    }
}
