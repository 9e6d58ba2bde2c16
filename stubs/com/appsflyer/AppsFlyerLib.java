// Stand-in for AppsFlyer (com.appsflyer): keeps the events that the app logs, sends nothing.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** An event as the app logged it. */
    public static final class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;

        LoggedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }
    }

    private final List<LoggedEvent> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        return "stand-in";
    }

    public synchronized void logEvent(Context context, String name, Map<String, Object> values) {
        events.add(new LoggedEvent(name, values == null ? new HashMap<>() : new HashMap<>(values)));
    }

    public synchronized List<LoggedEvent> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
