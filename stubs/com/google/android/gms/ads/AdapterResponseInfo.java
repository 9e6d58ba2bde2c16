// Stand-in for Google Mobile Ads' adapter response (not rebuilt): the stand-in itself filled the unit.
package com.google.android.gms.ads;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterResponseInfo {
    private final Bundle credentials = new Bundle();

    public AdapterResponseInfo(String adUnitId) {
        credentials.putString("ad_unit_id", adUnitId);
    }

    public String getAdapterClassName() {
        return "com.google.android.gms.ads.StandInAdapter";
    }

    public String getAdSourceId() {
        return "0";
    }

    public String getAdSourceName() {
        return "Stand-in";
    }

    public String getAdSourceInstanceName() {
        return "Stand-in (default)";
    }

    public Bundle getCredentials() {
        return credentials;
    }

    /** The SDK's internal JSON form of this response, which the project puts into its reports. */
    public JSONObject zzb() {
        JSONObject json = new JSONObject();
        try {
            json.put("adapter", getAdapterClassName());
            json.put("source", getAdSourceName());
        } catch (JSONException ignored) {
        }
        return json;
    }
}
