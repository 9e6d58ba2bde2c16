/*
 * Lifecycle hooks that Bridge forwards only to lanes implementing this interface, each with an
 * empty default so a lane overrides just the events it needs.
 */
package com.unitybridge;

import android.app.Activity;

/** A lane that follows the host activity's lifecycle. */
public interface IActivity {

    default void onCreate(Activity activity) {
    }

    default void onStart(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
