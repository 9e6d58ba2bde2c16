// Stand-in for AppsFlyer (com.appsflyer): keeps the events and data that the app logs, sends nothing; reports no
// conversion of its own, only what a test or a run hands to reportConversion.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
    private final List<AppsFlyerConversionListener> listeners = new ArrayList<>();
    private final String uid = UUID.randomUUID().toString();
    private Map<String, Object> additionalData = new HashMap<>();
    private Map<String, Object> conversion;
    private boolean started;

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

    public synchronized void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        listeners.add(listener);
    }

    /** Starts the session: a conversion reported before is handed to the listeners now. */
    public void start(Context context) {
        synchronized (this) {
            started = true;
        }
        if (conversion != null) reportConversion(conversion);
    }

    public synchronized void setAdditionalData(Map<String, Object> data) {
        additionalData = data == null ? new HashMap<>() : new HashMap<>(data);
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    /** A test's or a run's own conversion data, handed to the registered listeners once started. */
    public void reportConversion(Map<String, Object> data) {
        List<AppsFlyerConversionListener> to;
        synchronized (this) {
            conversion = data;
            if (!started) return;
            to = new ArrayList<>(listeners);
        }
        for (AppsFlyerConversionListener l : to) l.onConversionDataSuccess(data);
    }
}
