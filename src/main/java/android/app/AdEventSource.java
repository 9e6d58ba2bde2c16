package android.app;

/**
 * The ad configs that are polled for a refresh (AdManager, through its AdPollingScheduler): a config is
 * scheduled or unscheduled, and the callbacks hear of each config that is due.
 */
public interface AdEventSource {
    interface AdResultListener {
        void onResult(ItemData item);
    }

    void unschedule(ItemData item);

    void schedule(ItemData item);

    void addEventListener(AdResultListener callback);

    void removeEventListener(AdResultListener callback);
}
