package com.android.content;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.android.content.bridge.UtilLane;
import com.unitybridge.Bridge;
import com.unitybridge.BridgeConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.util.concurrent.TimeUnit;

/** The app's start, in its own JVM (surefire forks one per class): the first preInit of the process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStartTest {

    @Test
    public void preInitKeepsTheFirstLaunchThatUtilLaneReadsBack() {
        Application app = RuntimeEnvironment.getApplication();
        // An earlier launch of version 3, three days ago; this install is version 5.
        PackageInfo info = Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.setLongVersionCode(5);
        app.getSharedPreferences("basement_activation", Context.MODE_PRIVATE).edit()
                .putLong("first_time", ShadowSystem.currentTimeMillis() - TimeUnit.DAYS.toMillis(3) - 1000)
                .putInt("first_version", 3).commit();

        BasementManager.INSTANCE.preInit(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bridge.INSTANCE.onCreate(activity);
        Bridge.INSTANCE.add(new UtilLane());

        assertEquals(Boolean.TRUE, Bridge.INSTANCE.Is(BridgeConstants.IS_UPGRADE, 0, null));
        assertEquals(Integer.valueOf(3), Bridge.INSTANCE.get_int(BridgeConstants.GET_INSTALLED_DAYS, 0, null));
        assertEquals(Integer.valueOf(5), Bridge.INSTANCE.get_int(BridgeConstants.GET_VERSION_CODE, 0, null));
        // V4API: the dynamic URL's parameters as JSON (the shipped settings give none).
        assertEquals("{}", Bridge.INSTANCE.get_string(BridgeConstants.V4API, 0, "https://example.org/v4"));
        Bridge.INSTANCE.onDestroy(activity);
    }
}
