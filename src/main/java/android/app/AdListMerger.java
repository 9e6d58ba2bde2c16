package android.app;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

/**
 * The resolver that AdLoadManager.pickAd asks when AdResultMerger (pinned configs) does not take the request:
 * every cached ad of the format, highest priority first.
 */
public final class AdListMerger implements Resolver {

    @Override
    public List<BaseAd> resolve(String key, Map<String, ? extends List<? extends BaseAd>> map) {
        if (map == null) {
            return null;
        }
        List<BaseAd> collected = new ArrayList<>();
        for (List<? extends BaseAd> group : map.values()) {
            collected.addAll(group);
        }
        if (collected.isEmpty()) {
            return null;
        }
        return CollectionsKt.sortedWith(collected, new AdPriorityComparator<BaseAd>());
    }

    @Override
    public boolean accepts(ItemData adRequest) {
        return true;
    }
}
