/*
 * Reads one string field from a JSON object, or from an AdRequestConfig's extras. It returns an
 * empty string instead of null when the object is absent.
 */
package android.app;

import org.json.JSONObject;

public final class JsonUtils {
    public static final String optStringOrEmpty(JSONObject object) {
        // The null check only covers a null object. org.json's optString already returns "" for a
        // missing key.
        String value = object != null ? object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        return value == null ? "" : value;
    }

    public static final String optTextOrEmpty(JSONObject object) {
        String value = object != null ? object.optString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        return value == null ? "" : value;
    }

    public static final String getPayloadString(AdRequestConfig config) {
        // config must be non-null. Only its extras may be null.
        JSONObject extras = config.extras;
        String value = extras != null ? extras.optString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null;
        return value == null ? "" : value;
    }
}
