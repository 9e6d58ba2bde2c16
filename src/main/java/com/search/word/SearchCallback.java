/*
 * Drives the Unity bridge from the launcher activity's lifecycle. The first launcher creation
 * registers the bridge lanes, lets the bridge create, attaches the Unity player to `MainActivity`
 * and shows the splash overlay. After that, start, resume, pause, stop and destroy are forwarded
 * only for activities marked initialized. That state lives in a static map keyed by activity
 * hashCode. `sActivity` holds the live launcher, so a second launcher created while one is alive
 * is finished at once.
 */
package com.search.word;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.content.advertise.bridge.AdLane;
import com.android.content.bridge.AscribeLane;
import com.android.content.bridge.TrackLane;
import com.android.content.bridge.UtilLane;
import com.unitybridge.Bridge;
import com.unitybridge.UnityLane;

import java.util.HashMap;

public class SearchCallback {
    public static Activity sActivity;
    /**
     * Entries are flipped between true and false but never removed.
     */
    public static HashMap<Integer, Boolean> initializedActivities = new HashMap<>();
    Bridge bridge = Bridge.INSTANCE;

    Application.ActivityLifecycleCallbacks callback = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (SearchCallback.isLauncherActivity(activity)) {
                // Each launcher creation is first marked false, so a hashCode reused from an
                // earlier destroyed activity does not count as initialized.
                initializedActivities.put(activity.hashCode(), false);
            }

            // A launcher already running makes this new instance finish before any setup.
            if (SearchCallback.isLauncherActivity(activity) && SearchCallback.sActivity != null) {

                activity.finish();
                return;
            }

            if (SearchCallback.isLauncherActivity(activity) && !hasInit(activity)) {
                initializedActivities.put(activity.hashCode(), true);
                SearchCallback.sActivity = activity;
                // All lanes are added before `Bridge.INSTANCE.onCreate` is called.
                Bridge.INSTANCE.add(new UtilLane());
                Bridge.INSTANCE.add(new AscribeLane());
                Bridge.INSTANCE.add(new TrackLane());
                Bridge.INSTANCE.add(new AdLane());
                UnityLane unityLane = new UnityLane();
                Bridge.INSTANCE.add(unityLane);

                GameLane gameLane = new GameLane();
                Bridge.INSTANCE.add(gameLane);

                // The player is read from `unityLane` only after `onCreate`. The next line casts
                // to `MainActivity`, so a launcher of another type would throw
                // `ClassCastException`.
                Bridge.INSTANCE.onCreate(activity);
                ((MainActivity)sActivity).mUnityPlayer = unityLane.getUnityPlayer();
                MainActivity.sActivity = activity;

                // The splash overlay is shown last, once the bridge has its activity.
                gameLane.showSplashView();
            }
        }


        @Override
        public void onActivityStarted(Activity activity) {
            // This start event and the pause, resume and stop handlers are ignored for finished
            // duplicates, because those never get a true entry.
            if (SearchCallback.isLauncherActivity(activity) && hasInit(activity)) {
                bridge.onStart(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (SearchCallback.isLauncherActivity(activity) && hasInit(activity)) {
                bridge.onResume(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (SearchCallback.isLauncherActivity(activity) && hasInit(activity)) {
                bridge.onPause(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (SearchCallback.isLauncherActivity(activity) && hasInit(activity)) {
                bridge.onStop(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (SearchCallback.isLauncherActivity(activity) && hasInit(activity)) {
                initializedActivities.put(activity.hashCode(), false);
                // Clearing `sActivity` lets a later launcher creation initialize again.
                sActivity = null;
                bridge.onDestroy(activity);
            }
        }
    };

    private boolean hasInit(Activity activity) {
        try {
            return Boolean.TRUE.equals(initializedActivities.get(activity.hashCode()));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLauncherActivity(Activity activity) {
        try {
            // Any `MainActivity` counts as a launcher whatever its intent.
            if (activity instanceof MainActivity) {
                return true;
            }
            // A null category set or action means not a launcher. Otherwise the intent needs the
            // LAUNCHER category and an action containing MAIN, and any exception yields false.
            if (activity.getIntent().getCategories() == null) return false;
            if (activity.getIntent().getAction() == null) return false;
            return activity.getIntent().getCategories().contains("android.intent.category.LAUNCHER") && activity.getIntent().getAction().contains("android.intent.action.MAIN");
        } catch (Exception e) {
            return false;
        }
    }
}
