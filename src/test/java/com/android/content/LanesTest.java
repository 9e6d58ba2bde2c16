/*
 * Exercises UtilLane, TrackLane and AscribeLane through Bridge's typed calls (Do, Is, get_int,
 * get_string, open, set). Before each test BasementManager.preInit runs on the Robolectric
 * application and Bridge.onCreate receives a fresh activity. The game side records only the key of
 * each callback, so the tests check which events arrived, not their arguments. Tests that need the
 * back-end start BackendServer in try-with-resources, point ConfigSettings' host at it, and then
 * poll the recorded keys or server.bodies.
 */
package com.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.AbManager;
import android.content.Intent;
import android.os.Bundle;

import backend.BackendServer;

import com.android.attribution.api.SNTrack;
import com.android.attribution.builder.AttrData;
import com.android.content.bridge.AscribeLane;
import com.android.content.bridge.TrackLane;
import com.android.content.bridge.UtilLane;
import com.android.content.config.ConfigSettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unitybridge.Bridge;
import com.unitybridge.BridgeConstants;
import com.unitybridge.ILane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LanesTest {
    /**
     * Thread-safe, since callbacks from a fetch can be added from another thread while the test
     * thread reads.
     */
    private final List<String> gameCalls = new CopyOnWriteArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        BasementManager.INSTANCE.preInit(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bridge.INSTANCE.onCreate(activity);
        Bridge.game = new ILane() {
            @Override
            public void on(String key, int intValue, String strValue) {
                gameCalls.add(key);
            }
        };
    }

    @After
    public void tearDown() {
        Bridge.INSTANCE.onDestroy(activity);
        Bridge.game = null;
    }

    /**
     * Unlike the AdLaneTest version, it never idles the main looper; it sleeps up to 100 times 50
     * ms, about five seconds, and returns silently on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
    }

    @Test
    public void abConfigFromServerReachesTheGameAndRefusalKeepsIt() throws Exception {
        try (BackendServer server = new BackendServer()) {
            ConfigSettings.INSTANCE.setHOST(server.url());
            Bridge.INSTANCE.add(new UtilLane());
            // A successful fetch sends the game both SUC_GET_REMOTE_CONFIG and
            // SUC_UPDATE_SERVER_TIMESTAMP.
            AbManager.INSTANCE.fetchAb(true);
            waitFor(() -> gameCalls.contains(BridgeConstants.SUC_GET_REMOTE_CONFIG));
            assertTrue(gameCalls.contains(BridgeConstants.SUC_UPDATE_SERVER_TIMESTAMP));
            // The served experiment (stubs/backend/experiments.json): the device's group and that group's values.
            int group = Bridge.INSTANCE.get_int(BridgeConstants.GET_REMOTE_AB_ID, 0, null);
            // The served group is 1 or 2, and hint_price is 20 in group 1 and 10 in group 2.
            assertTrue(group == 1 || group == 2);
            int hintPrice = group == 1 ? 20 : 10;
            assertEquals(Integer.valueOf(hintPrice), Bridge.INSTANCE.get_int(BridgeConstants.GET_REMOTE_INT_VALUE, 0, "hint_price"));

            // A lane made after the config arrived and before the game attached (as at the app's start): INIT_GAME hands it on.
            ILane game = Bridge.game;
            // Bridge.game is null only while the second lane is added and is restored before
            // INIT_GAME. The earlier calls are cleared so that the assertion sees only what
            // INIT_GAME sent.
            Bridge.game = null;
            Bridge.INSTANCE.add(new UtilLane());
            Bridge.game = game;
            gameCalls.clear();
            Bridge.INSTANCE.Do(BridgeConstants.INIT_GAME, 0, false, null);
            assertTrue(gameCalls.contains(BridgeConstants.SUC_GET_REMOTE_CONFIG));

            Thread.sleep(500); // a fetch that start-up began may still answer
            gameCalls.clear();
            ConfigSettings.INSTANCE.setPRODUCT_ID(999); // a product that the server does not hold
            // The request count is taken first, so the wait ends when this fetch's request reaches
            // the server rather than an earlier one. The extra 200 ms lets the answer be handled
            // before checking that no success was reported.
            int asked = server.bodies.size();
            AbManager.INSTANCE.fetchAb(true);
            waitFor(() -> server.bodies.size() > asked);
            Thread.sleep(200);
            assertFalse(gameCalls.contains(BridgeConstants.SUC_GET_REMOTE_CONFIG));
            // The refused fetch leaves the earlier values in place, so hint_price is unchanged.
            assertEquals(Integer.valueOf(hintPrice), Bridge.INSTANCE.get_int(BridgeConstants.GET_REMOTE_INT_VALUE, 0, "hint_price"));
        } finally {
            // ConfigSettings is a shared singleton, so the product id is restored even when an
            // assertion fails.
            ConfigSettings.INSTANCE.setPRODUCT_ID(0);
        }
    }

    @Test
    public void attributionFromTheServiceReachesAscribeLaneAndLaunchesTracking() throws Exception {
        // Only provider calls made on the test thread are counted, so a count of 2 right after
        // report means that two events were built synchronously inside it.
        Thread me = Thread.currentThread();
        AtomicInteger made = new AtomicInteger();
        // Each event that EventTracker builds asks the experiment provider once.
        BasementManager.INSTANCE.setAdExperimentProvider(() -> {
            if (Thread.currentThread() == me) made.incrementAndGet();
            return "";
        });
        try (BackendServer server = new BackendServer()) {
            ConfigSettings.INSTANCE.setHOST(server.url());
            BasementManager.INSTANCE.startAttribute(RuntimeEnvironment.getApplication());
            // The argument order is media source, ad set, ad group, campaign, as the GET_MS,
            // GET_ADS, GET_ADG and GET_CAM answers below confirm.
            SNTrack.report(new AttrData("fb_ads", "set1", "group1", "camp1"));
            // trackLaunch: the 113 and 112 events are made at once, the A/B config is asked for anew.
            assertEquals(2, made.get());
            // The wait ends once any request body carries the media source fb_ads.
            waitFor(() -> server.bodies.stream().anyMatch(b -> b.contains("\"media_source\":\"fb_ads\"")));
            assertTrue(server.bodies.stream().anyMatch(b -> b.contains("\"media_source\":\"fb_ads\"")));
        }
        // Added after the server has closed, so its answers come from the attribution that SNTrack
        // kept, not from a new request.
        Bridge.INSTANCE.add(new AscribeLane());
        assertEquals("camp1", Bridge.INSTANCE.get_string(BridgeConstants.GET_CAM, 0, null));
        assertEquals("group1", Bridge.INSTANCE.get_string(BridgeConstants.GET_ADG, 0, null));
        assertEquals("set1", Bridge.INSTANCE.get_string(BridgeConstants.GET_ADS, 0, null));
        assertEquals("fb_ads", Bridge.INSTANCE.get_string(BridgeConstants.GET_MS, 0, null));
        assertEquals("fb_ads", SNTrack.getReportedAttribution().ms);
    }

    @Test
    public void utilLaneAnswersFromTheAppsState() {
        Bridge.INSTANCE.add(new UtilLane());
        String pkg = activity.getPackageName();
        // The package lookup answers true for the app's own package and false for an unknown name.
        assertEquals(Boolean.TRUE, Bridge.INSTANCE.Is(BridgeConstants.IS_BUNDLE_EXISTED, 0, pkg));
        assertEquals(Boolean.FALSE, Bridge.INSTANCE.Is(BridgeConstants.IS_BUNDLE_EXISTED, 0, "no.such.app"));
        assertEquals(pkg, Bridge.INSTANCE.get_string(BridgeConstants.GET_BUNDLE_NAME, 0, null));
        // The manifest's version; the feedback mail reads it too (its intent's action is hidden, so it may be refused).
        assertEquals(Integer.valueOf(1), Bridge.INSTANCE.get_int(BridgeConstants.GET_VERSION_CODE, 0, null));
        // The manifest gives version code 1 and version name "1.0".
        assertEquals("1.0", Bridge.INSTANCE.get_string(BridgeConstants.GET_VERSION_NAME, 0, null));
        assertNotNull(Bridge.INSTANCE.open(BridgeConstants.OPEN_MAIL_FEEDBACK, "someone@example.org", 0));
        // The form body as its encoded text: its one field's name is hidden, its value is the caller's.
        assertTrue(Bridge.INSTANCE.get_string(BridgeConstants.GET_HTTP_BODY, 0, "a b").endsWith("=a%20b"));
        // With a null argument the store-rating call answers FALSE.
        assertEquals(Boolean.FALSE, Bridge.INSTANCE.open(BridgeConstants.GOTO_STORE_RATING, null, 0));
        // The browser intent carries the URL as its data, and Robolectric records it as the next
        // started activity.
        assertEquals(Boolean.TRUE, Bridge.INSTANCE.open(BridgeConstants.OPEN_WITH_BROWSER, "https://example.org/", 0));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("https://example.org/", started.getDataString());
    }

    @Test
    public void openKeysStartTheirIntentsOrGiveFalseWhenNoAppTakesThem() {
        Bridge.INSTANCE.add(new UtilLane());
        // For the app's own package, the launch intent resolves to com.search.word.MainActivity;
        // an unknown package gives FALSE.
        assertEquals(Boolean.TRUE, Bridge.INSTANCE.open(BridgeConstants.OPEN_BUNDLE_APP, activity.getPackageName(), 0));
        assertEquals("com.search.word.MainActivity",
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Boolean.FALSE, Bridge.INSTANCE.open(BridgeConstants.OPEN_BUNDLE_APP, "no.such.app", 0));
        assertEquals(Boolean.TRUE, Bridge.INSTANCE.open(BridgeConstants.OPEN_MAIL, "help@example.org", 0));
        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // From here on Robolectric refuses intents that no declared activity resolves, so the
        // settings call and the same browser call that answered TRUE above now answer FALSE.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(Boolean.FALSE, Bridge.INSTANCE.open(BridgeConstants.GOTO_SETTINGS, null, 0));
        assertEquals(Boolean.FALSE, Bridge.INSTANCE.open(BridgeConstants.OPEN_WITH_BROWSER, "https://example.org/", 0));
    }

    @Test
    public void firebaseEventGetsTheJsonAsBundle() {
        Bridge.INSTANCE.add(new TrackLane());
        // The event name comes first and its parameters second, as JSON; the int 4 is read back
        // with getInt and "ark" with getString from the logged Bundle.
        Bridge.INSTANCE.set(BridgeConstants.LOG_FIREBASE_EVENT, 0, false, "level_end", "{\"level\":4,\"word\":\"ark\"}");
        List<FirebaseAnalytics.LoggedEvent> events = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        FirebaseAnalytics.LoggedEvent last = events.get(events.size() - 1);
        assertEquals("level_end", last.name);
        Bundle params = last.params;
        assertEquals(4, params.getInt("level"));
        assertEquals("ark", params.getString("word"));
    }
}
