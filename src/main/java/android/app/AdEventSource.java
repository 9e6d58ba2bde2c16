package android.app;

/**
 * The ad configs that are polled for a refresh (AdManager, through its AdPollingScheduler): a config is
 * scheduled (removeListener) or unscheduled (addListener), and the callbacks hear of each config that is due.
 */
public interface AdEventSource {
    interface AdResultListener {
        void onResult(ItemData item);
    }

    interface ResultCallback extends AdResultListener {
    }

    void addListener(ItemData item);

    void removeListener(ItemData item);

    void addEventListener(ResultCallback callback);

    void removeEventListener(ResultCallback callback);
}
