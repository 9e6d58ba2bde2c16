package android.content;

import org.json.JSONObject;

/** Keeps the attribution as JSON. */
public interface AscribeInfoStore {
    JSONObject getInfo();

    void setInfo(JSONObject info);
}
