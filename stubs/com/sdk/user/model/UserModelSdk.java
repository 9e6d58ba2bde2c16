// Replacement of the user-model SDK (com.sdk.user.model): records ad displays and sums their revenue.
package com.sdk.user.model;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public final class UserModelSdk {
    private static final List<AdDisplay> displays = new ArrayList<>();
    private static Application application;
    private static InitConfig config;

    private UserModelSdk() {
    }

    public static synchronized void init(Application app, InitConfig initConfig) {
        application = app;
        config = initConfig;
    }

    public static synchronized boolean isActivate() {
        return application != null;
    }

    public static String getVersionName() {
        return "1.0";
    }

    public static synchronized void recordDisplay(AdDisplay display) {
        if (display != null) displays.add(display);
    }

    private static boolean matches(String filter, String value) {
        return filter == null || filter.isEmpty() || filter.equalsIgnoreCase(value);
    }

    /**
     * The revenue of the displays recorded from {@code from} to {@code to} (ms), of the given id, mediation,
     * network, type and placement; an empty filter takes every value.
     */
    public static synchronized double getDisplayRevenue(long from, long to, String id, String mediation,
                                                        String network, String type, String placement) {
        double sum = 0;
        for (AdDisplay d : displays) {
            if (d.time >= from && d.time <= to && matches(id, d.id) && matches(mediation, d.mediation)
                    && matches(network, d.network) && matches(type, d.type) && matches(placement, d.placement)) {
                sum += d.revenue;
            }
        }
        return sum;
    }
}
