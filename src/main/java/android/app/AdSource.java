package android.app;

/**
 * An ad that a mediation network served: the network's own ids and names of the ad, which the ad events report.
 */
public interface AdSource {

    String getId();

    String getPlacement();

    String getSlotId2();

    String getName();

    // True where the ad's events are left to the mediation network and not reported here.
    boolean isEnabled();
}
