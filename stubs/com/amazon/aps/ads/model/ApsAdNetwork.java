// Stand-in for Amazon APS's mediation network names (not rebuilt).
package com.amazon.aps.ads.model;

public enum ApsAdNetwork {
    MAX
}
