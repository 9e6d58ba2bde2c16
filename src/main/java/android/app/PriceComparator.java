/*
 * Sorts ads by price from highest to lowest, and counts a missing price as 0.0.
 */
package android.app;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class PriceComparator<T> implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        Double priceB = ((BaseAd) b).price;
        double doubleA = priceB != null ? priceB.doubleValue() : 0.0;
        Double priceA = ((BaseAd) a).price;
        double doubleB = priceA != null ? priceA.doubleValue() : 0.0;
        // Passing b's price first reverses natural order: a=2.0, b=5.0 gives compareValues(5.0,
        // 2.0) > 0, so b sorts first.
        return ComparisonsKt.compareValues(doubleA, doubleB);
    }
}
