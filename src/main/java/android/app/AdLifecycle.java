/*
 * Declares a pair of lifecycle callbacks, onStart and onStop, for implementers.
 */
package android.app;

public interface AdLifecycle {
    void onStart();

    void onStop();
}
