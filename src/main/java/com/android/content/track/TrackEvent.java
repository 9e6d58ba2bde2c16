/*
 * Collects one tracking event's fields through chained put calls: single typed values, a nested
 * JSONObject, or a whole JSONObject or Map.
 */
package com.android.content.track;

import java.util.Map;

import org.json.JSONObject;

/** An event being filled; commit() keeps it for upload. */
public interface TrackEvent {
    TrackEvent put(String key, int value);

    TrackEvent put(String key, long value);

    TrackEvent put(String key, double value);

    TrackEvent put(String key, boolean value);

    TrackEvent put(String key, float value);

    TrackEvent put(String key, String value);

    TrackEvent put(String key, JSONObject value);

    TrackEvent put(JSONObject json);

    TrackEvent put(Map<String, ? extends Object> map);

    void commit();
}
