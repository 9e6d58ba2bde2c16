// Stand-in for AppsFlyer's conversion listener (com.appsflyer): told the conversion data that AppsFlyerLib reports.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> data);
}
