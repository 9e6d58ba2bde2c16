/*
 * Contract for turning an id and a list of ads into a SlotPair.
 */
package android.app;

import java.util.List;

public interface EventDispatcher {

    SlotPair dispatch(final String id, final List<? extends BaseAd> events);
}
