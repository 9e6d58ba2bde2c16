/*
 * Drives game-side calls through Bridge.INSTANCE against a MainActivity that is built from the
 * package's launch intent and brought up fully before each test. Each test checks what one call
 * leaves behind: the splash logo detached once the main looper runs on, a POST_NOTIFICATIONS
 * request made of the activity, or a failure line logged under the Review tag. Every test gets its
 * own activity from setUp, and tearDown takes it down through pause, stop and destroy.
 */
package com.search.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.unitybridge.Bridge;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** GameLane as the Unity side reaches it: through Bridge, in MainActivity started from its launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class GameLaneTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // getLaunchIntentForPackage gives the MAIN/LAUNCHER intent that the manifest declares, so
        // MainActivity starts as it would from the home screen rather than from a bare intent.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs create, start, post-create, resume and visible, so the window's views exist
        // before a test begins.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private View splashLogo() {
        return activity.getWindow().getDecorView().findViewById(R.id.splash_logo);
    }

    /**
     * The first non-null check after the call shows that removal is not done at once. Idling three
     * seconds of main-looper time must then let the fade finish and detach the logo. ms is handed
     * to Bridge with an empty string, and whatever fade it causes has to end within those three
     * seconds.
     */
    private void removeSplash(int ms) {
        assertNotNull(splashLogo());
        Bridge.INSTANCE.on("RemoveSplashView", ms, "");
        assertNotNull(splashLogo());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(splashLogo());
    }

    @Test
    public void removeSplashViewFadesTheSplashOut() {
        removeSplash(300);
    }

    @Test
    public void removeSplashViewWithoutTimeTakesTheTwoStepFade() {
        // Runs the same checks with -1 as the time.
        removeSplash(-1);
    }

    @Test
    public void notificationPermissionIsAskedOfTheActivity() {
        Bridge.INSTANCE.Do("RequestNotificationPermission", 0, false, "");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Grants the permission and passes the result back with the request's own code, as after a
        // real dialog. Nothing is asserted afterwards, so this step only shows that the activity's
        // result handler does not throw.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void inAppRateEndsInTheLoggedReviewCallback() {
        Bridge.INSTANCE.on("AndroidInAppRate", 0, "");
        // Five seconds of looper time let the posted review flow run to its end. The test expects
        // the failure message, which is the outcome it asserts in this environment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ShadowLog.getLogsForTag("Review").stream()
                .anyMatch(log -> log.msg.equals("request failed...")));
    }
}
