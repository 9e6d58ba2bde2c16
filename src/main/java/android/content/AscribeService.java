/*
 * Declares the attribution module: getters for the ad id and campaign fields, a success flag, a
 * refresh, and registration of change listeners.
 */
package android.content;

import com.android.content.listener.AscribeChangeListener;

/** The install attribution of the app. */
public interface AscribeService extends SdkModule {
    String getAdId();

    String getAdGroup();

    String getAdSet();

    String getCampaign();

    String getClickLabel();

    String getMediaSource();

    boolean isAscribeSuccess();

    void refreshAscribe();

    void addAscribeChangeListener(AscribeChangeListener listener);

    void removeAscribeChangeListener(AscribeChangeListener listener);
}
