/*
 * Carries one ad result as mutable public fields: its ConfigParams, id, type, URL, JSON extras,
 * name and price. The getters and setters read and write those fields directly, with no checks or
 * copying. toString joins all seven fields into one string between decoded separator text, for
 * logging.
 */
package android.app;

import com.github.megatronking.stringfog.xor.StringFogImpl;

import org.json.JSONObject;

public final class AdResponse {

    public ConfigParams adInfo;

    public String adId;

    public String adType;

    public String adUrl;

    public JSONObject extras;

    public String adName;

    /**
     * A boxed Double, so the price can stay null when unset, and toString then prints null.
     */
    public Double price;

    public final ConfigParams getAdInfo() {
        return this.adInfo;
    }

    public final JSONObject getExtras() {
        return this.extras;
    }

    public final Double getPrice() {
        return this.price;
    }

    public final String getAdType() {
        return this.adType;
    }

    public final String getAdUrl() {
        return this.adUrl;
    }

    public final String getAdId() {
        return this.adId;
    }

    public final String getAdName() {
        return this.adName;
    }

    @Override
    public String toString() {
        // Each field goes through String.valueOf or string concatenation, so a null field shows as
        // the text null instead of throwing.
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String info = String.valueOf(this.adInfo);
        StringFogImpl decoder = StringDecoder.decoder;
        // The closing parenthesis is the only literal text; every other separator comes from a
        // decrypt call on the same decoder, in field order.
        return prefix + info + decoder.decrypt(new byte[]{}, new byte[]{}) + this.adId
                + decoder.decrypt(new byte[]{}, new byte[]{}) + this.adType
                + decoder.decrypt(new byte[]{}, new byte[]{}) + this.adUrl
                + decoder.decrypt(new byte[]{}, new byte[]{}) + this.extras
                + decoder.decrypt(new byte[]{}, new byte[]{}) + this.adName
                + decoder.decrypt(new byte[]{}, new byte[]{}) + this.price
                + ")";
    }

    public final void setAdInfo(ConfigParams configParams) {
        this.adInfo = configParams;
    }

    public final void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public final void setAdId(String adId) {
        this.adId = adId;
    }

    public final void setAdName(String adName) {
        this.adName = adName;
    }

    public final void setExtras(JSONObject jsonObject) {
        this.extras = jsonObject;
    }

    public final void setAdType(String adType) {
        this.adType = adType;
    }

    public final void setPrice(Double d) {
        this.price = d;
    }
}
