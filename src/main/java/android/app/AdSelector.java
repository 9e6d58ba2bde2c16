/*
 * Base for strategies that decide which loaded ads to use, plus two shared helpers that order ads
 * by their computed value. Subclasses supply the eligibility check per item and build the final
 * selection from a map of ad lists. filterAboveThreshold reads a floor from AppConfig.storage
 * under the first ad's config name and keeps the ads scoring strictly above it. sortDescending
 * puts a list in order from highest value to lowest.
 */
package android.app;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public abstract class AdSelector {
    public abstract boolean isEligible(ItemData itemData, int i);

    public abstract List<BaseAd> selectAds(Map<String, List<BaseAd>> map, List<? extends BaseAd> list);

    // Keeps the ads scoring above the stored floor, or the best one if none does.
    public final List<BaseAd> filterAboveThreshold(List<? extends BaseAd> list) {
        String configName;
        ItemData config;
        // The floor is looked up only by the first ad's config name. A null or empty list, or a
        // first ad with no config or no name, makes the method return null.
        BaseAd baseAd = list != null ? (BaseAd) CollectionsKt.firstOrNull(list) : null;
        if (baseAd == null || (config = baseAd.config) == null) {
            configName = null;
        } else {
            configName = config.name;
        }
        if (configName == null) {
            return null;
        }
        // If no value is stored under that name, the method also returns null rather than the
        // unfiltered list.
        Double valueOf = AppConfig.storage.getDouble(configName);
        if (valueOf == null) {
            return null;
        }
        double secondOrDefault = valueOf.doubleValue();
        // Ascending order puts the highest-valued ad last, and the fallback on the return line
        // depends on that.
        List<BaseAd> sortedWith = CollectionsKt.sortedWith(list, new AscendingComparator());
        ArrayList arrayList = new ArrayList();
        Iterator<BaseAd> it = sortedWith.iterator();
        while (it.hasNext()) {
            BaseAd next = it.next();
            // The comparison is strict, so an ad equal to the floor is dropped. E.g. floor 1.0 and
            // values 0.5, 1.0, 2.0 keep only 2.0.
            if (next.getComputedValue() > secondOrDefault) {
                arrayList.add(next);
            }
        }
        // If nothing beats the floor, the result is the single highest ad: values 0.2 and 0.7
        // against floor 1.0 give [0.7]. A non-empty result stays in ascending order.
        return !arrayList.isEmpty() ? arrayList : CollectionsKt.listOf(CollectionsKt.last(sortedWith));
    }

    /**
     * Returns a newly sorted list, highest value first. Null input gives null.
     */
    public final List<BaseAd> sortDescending(List<? extends BaseAd> list) {
        if (list != null) {
            return CollectionsKt.sortedWith(list, new DescendingComparator());
        }
        return null;
    }
}
