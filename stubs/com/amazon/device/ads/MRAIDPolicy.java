// Stand-in for Amazon APS's MRAID policy (not rebuilt).
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
