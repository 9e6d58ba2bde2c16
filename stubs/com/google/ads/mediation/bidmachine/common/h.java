// Stand-in for the BidMachine mediation adapter's version holder (not rebuilt; the class and method names are the
// adapter's own obfuscated ones that the SDK report calls).
package com.google.ads.mediation.bidmachine.common;

public final class h {
    public static String b() {
        return "stand-in";
    }
}
