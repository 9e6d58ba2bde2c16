/*
 * Robolectric tests of the ad core, run with the app's Application; setUp initialises AdvertiseSdk
 * before every test, which fills AdManager.adRegistry. The tests check that init registers only
 * once, that a refused config request backs off, that a load with no answering network times out,
 * that an all-at-once load with one filled ad reports only success, the pacing refusal codes, and
 * that an expired ad leaves the cache. Helpers build a MAX interstitial and start a load strategy
 * as the controller does. Tests change shared singletons such as the registry, AppConfig storage
 * and the SDK's failing units, and some put them back.
 */
package com.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AbstractInitTracker;
import android.app.AdCache;
import android.app.AdListener2;
import android.app.AdLoadManager;
import android.app.AdLoadStrategy;
import android.app.AdManager;
import android.app.AdRequestConfig;
import android.app.AdRetryController;
import android.app.AdStore;
import android.app.AppConfig;
import android.app.AppLovinAdapter;
import android.app.Application;
import android.app.BaseAd;
import android.app.ForwardingAdCallback;
import android.app.ItemData;
import android.app.SdkException;
import android.os.Looper;

import backend.BackendServer;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.AdvertiseSdk;
import com.android.content.config.ConfigSettings;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

/** The ad core (issue 8): start-up, the config request, a format's load into the cache, pacing, expiry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdCoreTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Called before every test, but the init test shows that only the first call in a process
        // registers adapters.
        AdvertiseSdk.INSTANCE.init(app);
    }

    /** A MAX interstitial, as the MAX adapter builds it for a config item. */
    private BaseAd maxInterstitial(AdFormat format, String unit) {
        BaseAd ad = new AppLovinAdapter(app).createAd(new AdRequestConfig(format, unit));
        // The format is set on the ad right after createAd, so the ad carries the format under
        // test.
        ad.format = format;
        return ad;
    }

    /** Loads the format's ads through its config's strategy, as AdController starts it; the callback hears the outcome. */
    private static AdLoadStrategy load(AdLoadManager manager, ItemData request, BaseAd ad, AdListener2 callback) {
        Map<String, List<BaseAd>> groups = new LinkedHashMap<>();
        // One group holding the single ad, in a mutable ArrayList rather than the immutable
        // singleton list.
        groups.put("", new ArrayList<>(Collections.singletonList(ad)));
        AdLoadStrategy strategy = manager.startStrategy(0, request);
        strategy.setCallback(callback).load(manager.format, groups);
        return strategy;
    }

    @Test
    public void initRegistersTheNetworkAdaptersOnlyOnce() {
        // The registry is copied before clearing so putAll can restore it; without that, later
        // tests in the same process would find no adapters.
        Map<String, AbstractInitTracker> registered = new HashMap<>(AdManager.adRegistry);
        assertFalse(registered.isEmpty());
        assertNotNull(AdvertiseSdk.context);

        AdManager.adRegistry.clear();
        // A second init leaves the cleared registry empty, so registration happens only once a
        // process.
        AdvertiseSdk.INSTANCE.init(app);
        assertTrue(AdManager.adRegistry.isEmpty());
        AdManager.adRegistry.putAll(registered);
    }

    @Test
    public void aRefusedConfigRequestGoesToTheSettingsHostAndBacksOff() throws Exception {
        try (BackendServer backend = new BackendServer()) { // it serves no ad config: the request is refused
            // The config request now goes to the local server, which refuses it.
            ConfigSettings.INSTANCE.setHOST(backend.url());
            AdRetryController controller = new AdRetryController(new AdFormat.Interstitial("cfg_refused"));
            // The start time on Robolectric's clock, against which the back-off's 20 000 ms is
            // checked.
            long before = ShadowSystem.currentTimeMillis();
            // Launches the suspending loadAd on the IO dispatcher from Java by passing the
            // coroutine's continuation through a raw cast.
            Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, cont) -> controller.loadAd(false, null, (Continuation) cont));
            // The load runs on another thread, so the test polls: up to 10 s for the request to
            // arrive, then up to 5 s for the sync time to move.
            long deadline = System.currentTimeMillis() + 10_000;
            while (backend.bodies.isEmpty() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            deadline = System.currentTimeMillis() + 5_000;
            while (AppConfig.INSTANCE.getLastSyncTime() < before + 20_000 && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            // Cancelling keeps the coroutine from running on after the server closes.
            job.cancel(null);

            // Exactly one request body: the refused request is not retried while the test waits.
            assertEquals(1, backend.bodies.size());
            // The next request waits out the back-off: a load now is held back.
            assertTrue(AppConfig.INSTANCE.getLastSyncTime() >= before + 20_000);
            assertTrue(controller.isBlocked(new ItemData()));
        }
    }

    @Test
    public void aLoadThatNoNetworkAnswersTimesOutAndFails() {
        AdFormat format = new AdFormat.Interstitial("load_timeout");
        ItemData request = new ItemData();
        // A count of 1 keeps the pacing checks on; the pacing test shows that a count of 2 skips
        // them.
        request.count = 1;
        List<Integer> failures = new ArrayList<>();
        // The network name is hidden (""), so no registered network takes the ad's load.
        AdLoadStrategy strategy = load(new AdLoadManager(format), request, maxInterstitial(format, "unit-timeout"),
                new ForwardingAdCallback(null) {
                    @Override
                    public void onAdLoadFailed(int code, String message) {
                        failures.add(code);
                    }
                });
        // The strategy reports ready while its load is running, before the main looper has run.
        assertTrue(strategy.isReady());

        // Eleven seconds on the main looper take the load past its timeout; with no network
        // loading the ad, only the timeout failure, 801, reaches the callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(Collections.singletonList(801), failures);
        assertFalse(strategy.isReady());
        // A failed load leaves nothing cached under the format's id.
        assertTrue(AdManager.INSTANCE.cache.isEmptyFor(format.getId()));
    }

    @Test
    public void aLoadOfAllAtOnceThatFilledHearsNoFailureWhenTheOtherAdsFail() {
        AdFormat format = new AdFormat.Interstitial("load_all");
        ItemData request = new ItemData();
        request.count = 1;
        request.options.timeout = 1; // mode 1: all the config's ads at once
        BaseAd filled = maxInterstitial(format, "unit-filled");
        BaseAd empty = maxInterstitial(format, "unit-empty");
        // The unit marked here fails its load, while the filled ad loads normally.
        AppLovinSdk.failingUnits.add("unit-empty");
        Map<String, List<BaseAd>> groups = new LinkedHashMap<>();
        groups.put("", new ArrayList<>(List.of(filled, empty)));
        List<String> heard = new ArrayList<>();
        new AdLoadManager(format).startStrategy(0, request).setCallback(new ForwardingAdCallback(null) {
            @Override
            public void onAdLoaded(BaseAd ad) {
                heard.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                heard.add("failed " + code);
            }
        }).load(format, groups);
        // The load that BaseAd.load hands to the network once its adapter is ready.
        filled.onLoaded(format);
        // Idling between the two loads delivers the filled ad's result before the empty ad's load
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        empty.onLoaded(format);
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared before the assert, so a failed assertion cannot leave the unit failing for later
        // tests.
        AppLovinSdk.failingUnits.clear();
        // Once one ad has filled, the other ad's failure never reaches the callback.
        assertEquals(List.of("loaded"), heard);
    }

    @Test
    public void pacingRefusesWithItsCodesAndLetsThroughWhatIsWithinTheLimits() throws Exception {
        AdFormat format = new AdFormat.Interstitial("pacing");
        AdLoadManager manager = new AdLoadManager(format);
        ItemData request = new ItemData();
        request.count = 1;
        // A 60 000 ms delay against a close time of just now gives the delay refusal, 812.
        request.options.delay = 60_000;
        // An ad of the format was just closed (BaseAdvertise's onAdHidden keeps the time).
        AppConfig.storage.putTimestamp(format.getId(), System.currentTimeMillis());
        assertEquals(812, manager.checkLoadable(format, request));
        // A request for several ads skips the checks.
        request.count = 2;
        // With a count of 2 the checks are skipped and 0 comes back, though the delay still
        // applies.
        assertEquals(0, manager.checkLoadable(format, request));
        request.count = 1;

        // Removing the timestamp and the delay leaves only the show limit; a limit of 0 refuses
        // with 813.
        AppConfig.storage.putTimestamp(format.getId(), null);
        request.options.delay = 0;
        request.options.showLimit = 0;
        assertEquals(813, manager.checkLoadable(format, request));

        request.options.showLimit = 999;
        assertEquals(0, manager.checkLoadable(format, request));

        // A load still running keeps the next one out.
        load(manager, request, maxInterstitial(format, "unit-busy"), new ForwardingAdCallback(null));
        // While the started strategy runs, a new load is refused with 815; cancelStrategy frees
        // the manager for the next step.
        assertEquals(815, manager.checkLoadable(format, request));
        manager.cancelStrategy();

        // Nothing in the config to load.
        request.items = new ArrayList<>();
        try {
            manager.loadAds(0, request);
            throw new AssertionError("loadAds went on without ads");
        } catch (SdkException e) {
            assertEquals(809, e.code);
        }
    }

    @Test
    public void anExpiredAdLeavesTheCache() {
        AdFormat format = new AdFormat.Interstitial("expiry");
        BaseAd ad = maxInterstitial(format, "unit-expiry");
        // The ad is marked as loaded now, so its age counts from this point and the first grouping
        // keeps it.
        ad.recordLoaded(null);
        AdCache cache = new AdCache();
        cache.addAd(format.getId(), ad);
        Map<String, List<BaseAd>> fresh = cache.groupAds(format.getId(), AdStore.FLAG_EXPIRED);
        assertEquals(Collections.singletonList(ad), fresh.get(ad.slot));

        // Forty-five minutes on the main looper clock take the ad past its lifetime; the next
        // grouping leaves its slot list empty and drops the format from adGroups.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(45));
        assertTrue(ad.isExpired());
        Map<String, List<BaseAd>> later = cache.groupAds(format.getId(), AdStore.FLAG_EXPIRED);
        assertTrue(later.get(ad.slot).isEmpty());
        assertNull(cache.adGroups.get(format.getId()));
    }
}
