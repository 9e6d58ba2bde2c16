package android.app;

import com.android.content.advertise.AdFormat;

import org.json.JSONObject;

public final class AdRequestConfig {

    public final AdFormat format;

    public final String adUnitId;

    public String tag;

    public ConfigParams config;

    public JSONObject extras;

    public AdRequestConfig(AdFormat adFormat, String str) {
        this.format = adFormat;
        this.adUnitId = str;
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

    public final AdRequestConfig copyWithAdUnitId(String str) {
        AdRequestConfig adRequestConfig = new AdRequestConfig(this.format, str);
        adRequestConfig.config = this.config;
        adRequestConfig.tag = this.tag;
        adRequestConfig.extras = this.extras;
        return adRequestConfig;
    }

    public final void setTag(String str) {
        this.tag = str;
    }

    public final void setConfig(ConfigParams configParams) {
        this.config = configParams;
    }

    public final void setExtras(JSONObject jSONObject) {
        this.extras = jSONObject;
    }
}
