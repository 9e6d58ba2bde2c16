/*
 * Interface for picking BaseAd entries from a keyed map of lists, and for testing whether an
 * ItemData request applies.
 */
package android.app;

import java.util.List;
import java.util.Map;

public interface Resolver {
    List<BaseAd> resolve(String key, Map<String, ? extends List<? extends BaseAd>> map);

    boolean accepts(ItemData adRequest);
}
