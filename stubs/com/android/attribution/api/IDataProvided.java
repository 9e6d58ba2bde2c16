// Stand-in for the attribution service's IDataProvided (com.android.attribution): what the app gives it.
package com.android.attribution.api;

import java.util.HashMap;

public interface IDataProvided {
    String getAttributionId();

    String getGaid();

    void onEventTrack512(String eventName, HashMap<String, String> map);
}
