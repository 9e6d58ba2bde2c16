/*
 * Declares a one-method contract that takes a BaseAd and returns a BaseAd.
 */
package android.app;

public interface AdBinder {
    BaseAd attach(BaseAd ad);
}
