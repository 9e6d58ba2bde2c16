/*
 * Holds the parameters of one ad request. The format and ad unit id are fixed at construction. The
 * tag, config and extras stay mutable, and callers fill them in through the setters before the
 * request is used.
 */
package android.app;

import com.android.content.advertise.AdFormat;

import org.json.JSONObject;

public final class AdRequestConfig {

    public final AdFormat format;

    public final String adUnitId;

    public String tag;

    public ConfigParams config;

    public JSONObject extras;

    public AdRequestConfig(AdFormat adFormat, String adUnitId) {
        this.format = adFormat;
        this.adUnitId = adUnitId;
        // Gives the tag a default from StringDecoder, so it already holds a value before any
        // setTag call.
        this.tag = StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public final ConfigParams getConfig() {
        return this.config;
    }

    public final JSONObject getExtras() {
        return this.extras;
    }

    public final AdFormat getFormat() {
        return this.format;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getAdUnitId() {
        return this.adUnitId;
    }

    /**
     * Makes a shallow copy with a different ad unit id. The config and extras objects are shared
     * by reference with this instance, so changing either one affects both requests.
     */
    public final AdRequestConfig copyWithAdUnitId(String adUnitId) {
        AdRequestConfig adRequestConfig = new AdRequestConfig(this.format, adUnitId);
        adRequestConfig.config = this.config;
        adRequestConfig.tag = this.tag;
        adRequestConfig.extras = this.extras;
        return adRequestConfig;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setConfig(ConfigParams configParams) {
        this.config = configParams;
    }

    public final void setExtras(JSONObject jSONObject) {
        this.extras = jSONObject;
    }
}
