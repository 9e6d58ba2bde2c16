/*
 * Checks two start-up behaviours. The first is that DeviceIdManager returns the same id after a
 * simulated restart; the restart clears the static cachedId by reflection and calls init again, so
 * the second id must come from stored state. The second is that HourlySessionTracker builds a 112
 * event on an activity resume at most once an hour. The event count is taken from calls to the
 * experiment provider while SystemClock is moved forward. preInit runs before each test.
 */
package com.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DeviceIdManager;
import android.content.HourlySessionTracker;
import android.os.SystemClock;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The started app's device id and its hourly 112 gate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartTest {

    @Before
    public void setUp() {
        BasementManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
    }

    /** A new process: the id held in memory is gone. */
    private static void restart(Context context) throws Exception {
        // cachedId is static, so set(null, null) clears it without an instance.
        Field cached = DeviceIdManager.class.getDeclaredField("cachedId");
        cached.setAccessible(true);
        cached.set(null, null);
        DeviceIdManager.init(context);
    }

    @Test
    public void deviceIdIsKeptAcrossRestarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        restart(app);
        String id = DeviceIdManager.getDeviceId(app);
        assertNotNull(id);
        assertNotEquals("", id);

        restart(app);
        assertEquals(id, DeviceIdManager.getDeviceId(app));
    }

    @Test
    public void a112IsMadeAtMostOnceAnHour() {
        Thread me = Thread.currentThread();
        AtomicInteger made = new AtomicInteger();
        // Each event that EventTracker builds asks the experiment provider once.
        BasementManager.INSTANCE.setAdExperimentProvider(() -> {
            if (Thread.currentThread() == me) made.incrementAndGet();
            return "";
        });
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        HourlySessionTracker tracker = new HourlySessionTracker();

        // Two resumes at the same moment build a single event.
        tracker.onActivityResumed(activity);
        tracker.onActivityResumed(activity);
        assertEquals(1, made.get());

        // At 59 minutes no new event is built; the next step moves the clock 2 more minutes, to 61
        // in all, and the second event appears.
        SystemClock.setCurrentTimeMillis(ShadowSystem.currentTimeMillis() + TimeUnit.MINUTES.toMillis(59));
        tracker.onActivityResumed(activity);
        assertEquals(1, made.get());

        SystemClock.setCurrentTimeMillis(ShadowSystem.currentTimeMillis() + TimeUnit.MINUTES.toMillis(2));
        tracker.onActivityResumed(activity);
        assertEquals(2, made.get());
    }
}
