/*
 * Loads JSON config objects from raw resources or assets and memoizes them in one static map,
 * keyed by resource id as a decimal string or by raw or asset name. loadJson returns the first hit
 * in this order: cache by id, cache by name, raw resource by id, raw resource by name (plain, then
 * with jsonSuffix appended), then asset by name. parseJsonStream reads the whole stream; if it is
 * not valid JSON, it decodes the text from hex with SimpleCryptoUtils.fromHex and parses again.
 * Failures yield null and are never cached, so a missing file is searched for again on each call.
 */
package android.content;

import android.text.TextUtils;

import com.android.content.log.LogUtil;
import com.android.content.utils.decrypt.SimpleCryptoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件读取工具
 * <p>
 */

public class JsonConfigCache {

    /**
     * Ids and names share one key space, e.g. the key for id 2131689472 is the string
     * "2131689472"; entries are never removed.
     */
    private static final HashMap<String, JSONObject> jsonCache = new HashMap<String, JSONObject>(20);
    private static final String jsonSuffix = StringFogDecoder.decrypt(new byte[]{},new byte[]{});

    /**
     * Returns 0 when no resource matches, which callers take as not found.
     */
    private static int findRawResourceId(Context context, String rawName) {
        return ResourceUtils.getResourceId(context, rawName, 10);
    }

    public static JSONObject loadFromAssets(Context context, String assetsName) {
        // check cached
        JSONObject cacheObject = jsonCache.get(assetsName);
        if (cacheObject != null) {
            return cacheObject;
        }

        JSONObject jsonObject = null;
        try {
            // open throws when the asset is missing; the catch turns that into null.
            jsonObject = parseJsonStream(context.getAssets().open(assetsName));
        } catch (Exception e) {
            jsonObject = null;
        }
        if (jsonObject != null) {
            jsonCache.put(assetsName, jsonObject);
        }
        return jsonObject;
    }

    public static JSONObject loadFromRawName(Context context, String rawName) {
        int resId = findRawResourceId(context, rawName);
        // Retries with jsonSuffix appended; on success the cache key also uses the suffixed name.
        if (resId == 0) {
            resId = findRawResourceId(context, rawName + jsonSuffix);
            if (resId == 0)
                return null;
            else {
                rawName = rawName + jsonSuffix;
            }
        }
        // loadFromRawId caches under the id as well, so a successful load ends up cached under
        // both id and name.
        JSONObject rawJsonObject = loadFromRawId(context, resId);
        if (rawJsonObject != null) {
            jsonCache.put(rawName, rawJsonObject);
        }
        return rawJsonObject;
    }

    public static synchronized JSONObject loadJson(Context context, int resId, int resIdName) {
        // check cached
        JSONObject cacheObject = jsonCache.get(resId + "");
        if (cacheObject != null) {
            return cacheObject;
        }

        // check cached by name
        String rawName = context.getResources().getString(resIdName);
        if (!TextUtils.isEmpty(rawName)) {
            cacheObject = jsonCache.get(rawName);
            if (cacheObject != null) {
                return cacheObject;
            }
        }

        JSONObject rawJsonObject = loadFromRawId(context, resId);

        if (rawJsonObject != null) {
            return rawJsonObject;
        }

        rawJsonObject = loadFromRawName(context, rawName);
        if (rawJsonObject != null) {
            return rawJsonObject;
        }

        JSONObject assetsJsonObject = loadFromAssets(context, rawName);
        if (assetsJsonObject != null) {
            return assetsJsonObject;
        }

        return null;
    }

    public static JSONObject loadFromRawId(Context context, int resId) {
        // 0 is never a valid resource id, so it is rejected without a lookup.
        if (resId == 0) {
            return null;
        }
        JSONObject rawJsonObject = jsonCache.get(resId + "");
        if (rawJsonObject != null) {
            return rawJsonObject;
        }

        try {
            rawJsonObject = parseJsonStream(context.getResources().openRawResource(resId));
            if (rawJsonObject != null) {
                jsonCache.put(resId + "", rawJsonObject);
            }
        } catch (Exception e) {
            rawJsonObject = null;
        }

        return rawJsonObject;
    }

    private static synchronized JSONObject parseJsonStream(InputStream inputStream) {
        JSONObject jsonObject = null;
        try {
            // Reading the config file content from the stream
            String rawContent = FileUtils.readStream(inputStream, "");
            if (!TextUtils.isEmpty(rawContent)) {
                try {
                    // Parsing raw content to JSON
                    jsonObject = new JSONObject(rawContent);
                } catch (JSONException e) {
                    // Parsing hex representation of raw content to normal JSON
                    String decryptedRawContent = SimpleCryptoUtils.fromHex(rawContent);
                    try {
                        jsonObject = new JSONObject(decryptedRawContent);
                    } catch (JSONException jsonException) {
                        LogUtil.INSTANCE.e(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}), jsonException);
                    }
                }
            }
        } catch (IOException e) {
            LogUtil.INSTANCE.e(StringFogDecoder.decrypt(new byte[]{},new byte[]{}), StringFogDecoder.decrypt(new byte[]{},new byte[]{}), e);
        }
        return jsonObject;
    }
}
