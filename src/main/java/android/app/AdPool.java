package android.app;

import java.util.Map;

/** The ads that AdCache keeps for one group, by ad id (AdBucket). */
public interface AdPool {
    boolean add(BaseAd ad);

    boolean remove(BaseAd ad);

    Map<String, BaseAd> get();

    boolean isEmpty();
}
