// Stand-in for AppLovin's SDK settings (not rebuilt): a map of extra parameters.
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    private final Map<String, String> extraParameters = new HashMap<>();

    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }
}
