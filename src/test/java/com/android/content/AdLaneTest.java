/*
 * Drives AdLane the way the Unity side does, through Bridge's Do, Is and get_double calls keyed by
 * BridgeConstants, and records each callback that reaches Bridge.game as "key:slot". Before each
 * test a local BackendServer is started, ConfigSettings' host is pointed at it, AdvertiseSdk is
 * initialised, and a fresh lane is registered with Bridge before Bridge.onCreate receives the
 * activity. tearDown then releases the activity, clears the static game listener and closes the
 * server. Callbacks may arrive from posted main-looper work or from other threads, so the
 * assertions wait through waitFor, which idles the main looper between sleeps.
 */
package com.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AdResponse;
import android.app.AppConfig;
import android.app.Application;
import android.app.ItemData;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;

import com.android.content.advertise.AdvertiseSdk;
import com.android.content.advertise.bridge.AdLane;
import com.android.content.config.ConfigSettings;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** AdLane as the Unity side calls it through Bridge, and what comes back to the game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLaneTest {
    /**
     * A copy-on-write list, because game callbacks can be added from another thread while the test
     * thread reads the list.
     */
    private final List<String> gameCalls = new CopyOnWriteArrayList<>();
    private BackendServer server;
    private Activity activity;
    private AdLane lane;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        ConfigSettings.INSTANCE.setHOST(server.url());
        AdvertiseSdk.INSTANCE.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        lane = new AdLane();
        Bridge.INSTANCE.add(lane);
        Bridge.INSTANCE.onCreate(activity);
        // Each callback is flattened to its key and slot number and the string argument is
        // dropped, so the assertions compare only which event reached which slot.
        Bridge.game = new ILane() {
            @Override
            public void on(String key, int intValue, String strValue) {
                gameCalls.add(key + ":" + intValue);
            }
        };
    }

    @After
    public void tearDown() {
        // Bridge.game is static, so clearing it keeps this test's callbacks out of a later test's
        // list.
        Bridge.INSTANCE.onDestroy(activity);
        Bridge.game = null;
        server.close();
    }

    /**
     * Polls at most 200 times at 25 ms each, about five seconds, and idles the main looper every
     * round so posted callbacks run. It returns without failing on timeout, which leaves the next
     * assertion to report it. The idle after the loop flushes anything posted in the round that
     * met the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    // The config that an earlier answer of the ad back-end left for the format: one unit of the network
    // that the adapters are registered under, at a price.
    private static void keepConfig(String formatId, String unit, double price) {
        ItemData config = new ItemData();
        config.count = 1;
        config.options.showLimit = 10;
        AdResponse item = new AdResponse();
        // The single item shares the config's own options object (showLimit 10) as its adInfo.
        item.adInfo = config.options;
        item.adId = "";
        item.adUrl = "";
        item.adName = unit;
        item.price = price;
        config.items = Collections.singletonList(item);
        // Registered under the format id, which is the value that the slot's key maps to in the
        // config data.
        AppConfig.INSTANCE.registerEntry(formatId, config);
    }

    // Every slot's handler is the banner one (the zero types are hidden, so the first branch is taken). The
    // kept config names a unit, but the config's groups are hidden too, so the load is refused (809): the game
    // hears that the show failed.
    @Test
    public void bannerSlotGetsItsFloatContainerAndTellsTheGameOfTheFailedShow() throws Exception {
        // Slot 7 reaches its format through the key "7_" in the config data; slot 41 in the other
        // test has no such key.
        ConfigSettings.INSTANCE.getConfigData().put("7_", "banner-7");
        keepConfig("banner-7", "unit-7", 2.5);
        // LOAD2SHOW_AD answers asynchronously, so the test waits for the first game callback
        // before checking it.
        Bridge.INSTANCE.Do(BridgeConstants.LOAD2SHOW_AD, 7, false, "{}");
        waitFor(() -> !gameCalls.isEmpty());
        assertEquals(Collections.singletonList(BridgeConstants.AD_DISPLAY_FAIL + ":7"), gameCalls);

        // The float view sits in the lane's root container, and that container is attached to the
        // window's decor view.
        View floatView = lane.getAdContainers().floatView;
        ViewGroup root = lane.getAdContainers().rootContainer;
        assertSame(root, floatView.getParent());
        assertSame(activity.getWindow().getDecorView(), root.getParent());
        // With no ad loaded, the cache check answers false and the top eCPM reads -1.0.
        assertEquals(Boolean.FALSE, Bridge.INSTANCE.Is(BridgeConstants.HAS_AD_CACHE, 7, null));
        assertEquals(Double.valueOf(-1.0), Bridge.INSTANCE.get_double(BridgeConstants.GET_CACHE_TOP_ECPM, 7, ""));

        // SHOW_AD answers false at once, yet it still sends the game one more callback; the exact
        // size of 2 also rules out a repeated one.
        assertEquals(Boolean.FALSE, Bridge.INSTANCE.Is(BridgeConstants.SHOW_AD, 7, "{}"));
        waitFor(() -> gameCalls.size() > 1);
        assertEquals(2, gameCalls.size());

        // The flag of VISIBLE_BANNER picks INVISIBLE for false and VISIBLE for true, applied once
        // the main looper runs.
        Bridge.INSTANCE.Do(BridgeConstants.VISIBLE_BANNER, 7, false, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, floatView.getVisibility());
        Bridge.INSTANCE.Do(BridgeConstants.VISIBLE_BANNER, 7, true, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, floatView.getVisibility());

        // once released, the slot tells the game nothing more
        Bridge.INSTANCE.Do(BridgeConstants.DESTROY_AD, 7, false, null);
        // There is no event to wait for here, so the loop just idles for about half a second (20
        // rounds of 25 ms) before checking that the count is still 2.
        Bridge.INSTANCE.Is(BridgeConstants.SHOW_AD, 7, "{}");
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertEquals(2, gameCalls.size());

        // onDestroy drops the float view and detaches the root container from the decor view.
        Bridge.INSTANCE.onDestroy(activity);
        assertNull(lane.getAdContainers().floatView);
        assertNull(root.getParent());
    }

    @Test
    public void slotWithoutConfigAnswersFalseAndMakesNoAd() throws Exception {
        // Slot 41 has no key in the config data, so loading, showing and the cache check all stay
        // silent toward the game.
        Bridge.INSTANCE.Do(BridgeConstants.LOAD_AD, 41, false, null);
        Bridge.INSTANCE.Do(BridgeConstants.LOAD2SHOW_AD, 41, false, "{}");
        ShadowLooper.idleMainLooper();
        assertEquals(Boolean.FALSE, Bridge.INSTANCE.Is(BridgeConstants.HAS_AD_CACHE, 41, null));
        assertEquals(Boolean.FALSE, Bridge.INSTANCE.Is(BridgeConstants.SHOW_AD, 41, "{}"));
        assertNull(lane.getAdContainers().floatView);
        assertTrue(gameCalls.isEmpty());
    }
}
