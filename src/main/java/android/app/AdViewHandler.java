/*
 * Each Map chain ends in a method whose default does nothing or returns false: pageClick,
 * notifyPageShow, show(Activity, Map), show(Map), show(ViewGroup, Map) and pageShowIn. An
 * implementation must override that last method, or an earlier one in the chain, for the operation
 * to do anything. Every JSON overload converts through JsonParams.toMap and enters its chain at
 * the first Map method, so an override there catches every name. A null or empty JSON object
 * arrives as a null map. handleFlag, reset and release have no defaults.
 */
package android.app;

import android.view.ViewGroup;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The handler of one Unity ad slot (made by AdapterRegistry). Its handlers name the same nine
 * operations in several ways; each other name reaches the operation through these defaults.
 */
public interface AdViewHandler {

    /** Whether the slot's ad is ready (tracking the check when asked). */
    boolean handleFlag(boolean track);

    /** Preloads the slot's ad. */
    void reset();

    /**
     * Has no default, so every handler must supply its own.
     */
    void release();

    // the page-click event
    default void notifyParams(Map<String, ?> params) {
        // The click chain runs notifyParams, then pageClick, whose default is empty.
        pageClick(params);
    }

    default void pageClick(Map<String, ?> params) {
    }

    default void notifyParams(JSONObject json) {
        // The JSON click names all land in notifyParams(Map), so an override of that method sees
        // every form.
        notifyParams(JsonParams.toMap(this, json));
    }

    default void notifyJson(JSONObject json) {
        notifyParams(JsonParams.toMap(this, json));
    }

    default void pageClick(JSONObject json) {
        notifyParams(JsonParams.toMap(this, json));
    }

    // the page-show event
    default void reportParams(Map<String, ?> params) {
        // The show-event chain runs reportParams, then pageShow, then notifyPageShow, whose
        // default is empty.
        pageShow(params);
    }

    default void pageShow(Map<String, ?> params) {
        notifyPageShow(params);
    }

    default void notifyPageShow(Map<String, ?> params) {
    }

    default void reportParams(JSONObject json) {
        reportParams(JsonParams.toMap(this, json));
    }

    default void report(JSONObject json) {
        reportParams(JsonParams.toMap(this, json));
    }

    default void pageShow(JSONObject json) {
        reportParams(JsonParams.toMap(this, json));
    }

    default void notifyPageShow(JSONObject json) {
        reportParams(JsonParams.toMap(this, json));
    }

    // loads, then shows over the activity
    default void showWithParams(Activity activity, Map<String, ?> params) {
        // The activity chain runs showWithParams, then loadToShow, then show(Activity, Map), whose
        // default is empty.
        loadToShow(activity, params);
    }

    default void loadToShow(Activity activity, Map<String, ?> params) {
        show(activity, params);
    }

    default void show(Activity activity, Map<String, ?> params) {
    }

    default void showWithParams(Activity activity, JSONObject json) {
        showWithParams(activity, JsonParams.toMap(this, json));
    }

    default void loadToShow(Activity activity, JSONObject json) {
        showWithParams(activity, JsonParams.toMap(this, json));
    }

    default void show(Activity activity, JSONObject json) {
        showWithParams(activity, JsonParams.toMap(this, json));
    }

    // shows a loaded ad
    default boolean accept(Map<String, ?> params) {
        // Returns false unless show(Map), or accept itself, is overridden.
        return show(params);
    }

    default boolean show(Map<String, ?> params) {
        return false;
    }

    default boolean accept(JSONObject json) {
        return accept(JsonParams.toMap(this, json));
    }

    default boolean acceptJson(JSONObject json) {
        return accept(JsonParams.toMap(this, json));
    }

    default boolean show(JSONObject json) {
        return accept(JsonParams.toMap(this, json));
    }

    // shows a loaded ad in a container
    default boolean attachWithParams(ViewGroup container, Map<String, ?> params) {
        // The container chain runs attachWithParams, then showIn, then show(ViewGroup, Map), which
        // returns false by default.
        return showIn(container, params);
    }

    default boolean showIn(ViewGroup container, Map<String, ?> params) {
        return show(container, params);
    }

    default boolean show(ViewGroup container, Map<String, ?> params) {
        return false;
    }

    default boolean attachWithParams(ViewGroup container, JSONObject json) {
        return attachWithParams(container, JsonParams.toMap(this, json));
    }

    default boolean attach(ViewGroup container, JSONObject json) {
        return attachWithParams(container, JsonParams.toMap(this, json));
    }

    default boolean showIn(ViewGroup container, JSONObject json) {
        return attachWithParams(container, JsonParams.toMap(this, json));
    }

    default boolean show(ViewGroup container, JSONObject json) {
        return attachWithParams(container, JsonParams.toMap(this, json));
    }

    // loads, then shows in a container
    default void renderWithParams(ViewGroup container, Map<String, ?> params) {
        // The render chain runs renderWithParams, then pageShowIn, whose default is empty.
        pageShowIn(container, params);
    }

    default void pageShowIn(ViewGroup container, Map<String, ?> params) {
    }

    default void renderWithParams(ViewGroup container, JSONObject json) {
        renderWithParams(container, JsonParams.toMap(this, json));
    }

    default void pageShowIn(ViewGroup container, JSONObject json) {
        renderWithParams(container, JsonParams.toMap(this, json));
    }

    /** Copies every entry of a JSON object as a string value; null for a null or empty object. */
    class JsonParams {
        /**
         * Keys keep the object's iteration order. Each value is turned into text by
         * String.valueOf, so a nested object becomes its JSON text and JSONObject.NULL becomes
         * "null".
         */
        public static Map<String, Object> toMap(AdViewHandler handler, JSONObject json) {
            if (json == null || json.length() == 0) {
                return null;
            }
            Map<String, Object> map = new LinkedHashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, String.valueOf(json.opt(key)));
            }
            return map;
        }
    }

    /**
     * Adds nothing; toMap can be reached through this name as well.
     */
    class ParamsConverter extends JsonParams {
    }

    class JsonParamsHelper extends JsonParams {
    }
}
