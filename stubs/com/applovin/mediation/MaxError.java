// Stand-in for AppLovin MAX's load/show error (not rebuilt).
package com.applovin.mediation;

public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Repeats getCode here; MAX gives the mediated network's own code.
     */
    public int getMediatedNetworkErrorCode() {
        return code;
    }

    public String getMediatedNetworkErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MaxError{" + code + ", " + message + "}";
    }
}
