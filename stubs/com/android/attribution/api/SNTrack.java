// Stand-in for the attribution service (com.android.attribution.api.SNTrack): reports no attribution of its own;
// a test or a run gives one with report(), which reaches the listener that the app registered.
package com.android.attribution.api;

import android.app.Application;

import com.android.attribution.builder.AttrData;
import com.android.attribution.builder.AttributionBuilder;
import com.android.attribution.builder.InitBuilder;

public final class SNTrack {
    private static IDataProvided dataProvider;
    private static ServerAttrListener listener;
    private static AttrData reported;

    private SNTrack() {
    }

    public static synchronized void init(Application application, InitBuilder config, IDataProvided provider,
                                         ServerAttrListener attrListener) {
        dataProvider = provider;
        listener = attrListener;
    }

    /** The attribution that the service's server found for this install: handed to the app's listener. */
    public static void report(AttrData data) {
        ServerAttrListener target;
        synchronized (SNTrack.class) {
            target = listener;
        }
        if (target != null) target.onServerAttrSuccess(data);
    }

    /** The app tells the service which attribution it settled on. */
    public static synchronized void onAttributionDone(AttributionBuilder builder) {
        reported = builder.data;
    }

    public static synchronized AttrData getReportedAttribution() {
        return reported;
    }

    public static synchronized IDataProvided getDataProvider() {
        return dataProvider;
    }
}
