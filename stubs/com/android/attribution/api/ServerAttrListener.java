// Stand-in for the attribution service's ServerAttrListener (com.android.attribution): told of an attribution.
package com.android.attribution.api;

import com.android.attribution.builder.AttrData;

public interface ServerAttrListener {
    void onServerAttrSuccess(AttrData data);
}
