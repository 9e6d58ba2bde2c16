package android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.android.content.advertise.AdFormat;
import com.android.content.advertise.AdvertiseSdk;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.mbridge.msdk.out.MBridgeSDKFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The network adapters and their ads (issue 9): AdvertiseSdk.init registers the adapters; each adapter makes
 * the ad of a format that its network serves (the role AdLoadManager asks of it), starts its SDK from the
 * config item, and the ad's load hook, which BaseAd.load runs once the adapter is ready, loads it; showing
 * it reports the show and close (and reward) to the loader's listener, and a failing unit reports the
 * failure that makes a loader go on. BaseAd.load itself finds no adapter here: the network keys are hidden
 * strings that read "", and AdManager.getRegisteredAd answers null for an empty key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkAdsTest {

    /** What the loader's listeners hear, in order. */
    static final class Heard implements AdListener2 {
        final List<String> events = new ArrayList<>();

        @Override public void onAdClicked(BaseAd ad) { events.add("clicked"); }
        @Override public void onAdDisplayFailed(int code, String msg) { events.add("displayFailed " + code); }
        @Override public void onAdDisplayed(BaseAd ad) { events.add("displayed"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
        @Override public void onAdError(int code, String msg) { events.add("error " + code); }
        @Override public void onAdExpired(BaseAd ad) { events.add("reward"); }
        @Override public void onAdHidden(BaseAd ad) { events.add("hidden"); }
        @Override public void onAdLoadFailed(int code, String msg) { events.add("loadFailed " + code); }
        @Override public void onAdLoaded(BaseAd ad) { events.add("loaded"); }
        @Override public void onAdUnavailable(BaseAd ad) { }
        @Override public void onStateChanged(boolean isReady) { }
    }

    private Activity activity;

    /** The registry as AdvertiseSdk.init left it (init runs once a process). */
    private static Map<String, AbstractInitTracker> registeredByInit;

    @Before
    public void setUp() {
        AdvertiseSdk.INSTANCE.init(RuntimeEnvironment.getApplication());
        if (registeredByInit == null) {
            registeredByInit = new LinkedHashMap<>(AdManager.adRegistry);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.adRegistry.clear();
    }

    @After
    public void tearDown() {
        AppLovinSdk.failingUnits.clear();
        MobileAds.failingUnits.clear();
        PAGSdk.failingUnits.clear();
        MBridgeSDKFactory.failingUnits.clear();
    }

    private static void idle() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The config item of a unit, as the loader hands it to the adapter (the network's ids in its extras). */
    private static AdRequestConfig request(AdFormat format, String unit) throws Exception {
        AdRequestConfig request = new AdRequestConfig(format, unit);
        request.extras = new JSONObject().put("", "app-1");
        request.config = new ConfigParams();
        return request;
    }

    /**
     * Starts the adapter's SDK with the config's first item, then runs the ad's load as BaseAd.load does once
     * the adapter is ready (its onLoaded hook), with the listener that the loader gives it.
     */
    private static BaseAd load(AbstractInitTracker adapter, BaseAd ad, AdFormat format, Heard heard) throws Exception {
        AdResponse item = new AdResponse();
        item.adId = "network";
        item.adUrl = "";
        item.extras = new JSONObject().put("", "app-1");
        adapter.setConfig(item);
        idle();
        assertTrue("the SDK is ready", adapter.isSameSlot("", ""));
        ad.format = format;
        ad.copyWith(heard);
        ad.onLoaded(format);
        idle();
        return ad;
    }

    @Test
    public void initRegistersTheFiveAdaptersUnderTheirHiddenKeys() {
        // Every network key is hidden and reads "", so each adapter replaces the one before it under "";
        // the MAX adapter, registered first, has handed its APS pre-bid loader to the MAX ads.
        assertEquals(1, registeredByInit.size());
        assertTrue(registeredByInit.get("") instanceof BigoAdapter);
        assertNotNull(MaxBaseAd.apsLoader);
    }

    @Test
    public void maxInterstitialLoadsAfterItsApsPreBidAndShows() throws Exception {
        AppLovinAdapter adapter = new AppLovinAdapter(activity);
        AdFormat format = new AdFormat.Interstitial("inter_max");
        AdRequestConfig request = request(format, "max-inter");
        request.config.apsAppId = "aps-app";
        request.config.apsSlotId = "aps-slot";
        Heard heard = new Heard();
        BaseAd ad = load(adapter, adapter.createAd(request), format, heard);

        assertTrue(ad instanceof AppLovinInterstitialAd);
        // The MAX load waited for the APS bid of the config's slot (ApsBidLoader started APS with its app id).
        ApsBidLoader aps = ((MaxBaseAd) ad).getApsLoader();
        assertTrue(aps.initialized.get());
        assertEquals(1, aps.loadingFlags.size());
        assertEquals(List.of("loaded"), heard.events);
        assertTrue(ad.isReady());
        assertTrue(ad.tryShow());
        idle();
        assertEquals(List.of("loaded", "displayed", "hidden", "dismissed"), heard.events);
    }

    @Test
    public void aUnitThatFailsIsReportedSoTheLoaderGoesOn() throws Exception {
        PAGSdk.failingUnits.add("pangle-none");
        PangleAdapter adapter = new PangleAdapter(activity);
        AdFormat format = new AdFormat.Interstitial("inter_fail");
        Heard heard = new Heard();
        BaseAd ad = load(adapter, adapter.createAd(request(format, "pangle-none")), format, heard);

        assertEquals(1, heard.events.size());
        assertTrue(heard.events.toString(), heard.events.get(0).startsWith("loadFailed"));
        assertFalse(ad.isReady());
    }

    @Test
    public void aBannerShownAgainMovesToTheNewContainerAndADestroyedOneNoLongerFollowsItsContainer() throws Exception {
        PangleAdapter pangle = new PangleAdapter(activity);
        AdFormat format = new AdFormat.Banner("banner_move");
        BaseAd banner = load(pangle, pangle.findAd(request(format, "pangle-banner")), format, new Heard());
        FrameLayout first = new FrameLayout(activity);
        FrameLayout second = new FrameLayout(activity);
        assertTrue(banner.showIn(first));
        assertTrue(banner.showIn(second));
        assertEquals(0, first.getChildCount());
        assertEquals(1, second.getChildCount());

        // A MAX banner refreshes while its container is on screen, and no more once it is destroyed.
        AppLovinAdapter max = new AppLovinAdapter(activity);
        AdFormat maxFormat = new AdFormat.Banner("banner_max");
        BaseAd maxBanner = load(max, max.findAd(request(maxFormat, "max-banner")), maxFormat, new Heard());
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true);
        FrameLayout container = new FrameLayout(shown.get());
        shown.get().setContentView(container);
        assertTrue(maxBanner.showInView(container));
        MaxAdView view = (MaxAdView) container.getChildAt(0);
        assertTrue(view.isAutoRefreshing());
        maxBanner.destroy2();
        container.getViewTreeObserver().dispatchOnDraw();
        assertFalse(view.isAutoRefreshing());

        // A Google banner, likewise, is no longer paused by its container's focus once destroyed.
        GoogleAdsAdapter google = new GoogleAdsAdapter(activity);
        AdFormat googleFormat = new AdFormat.Banner("banner_google");
        BaseAd googleBanner = load(google, google.findAd(request(googleFormat, "google-banner")), googleFormat, new Heard());
        FrameLayout googleContainer = new FrameLayout(shown.get());
        shown.get().setContentView(googleContainer);
        assertTrue(googleBanner.showInView(googleContainer));
        AdManagerAdView googleView = (AdManagerAdView) googleContainer.getChildAt(0);
        googleBanner.destroy2();
        shown.windowFocusChanged(false);
        assertFalse(googleView.isPaused());
    }

    /** The ad that the adapter makes for the format, by the role AdLoadManager.buildAdMap asks of it. */
    private static BaseAd make(AbstractInitTracker adapter, AdRequestConfig request) {
        AdFormat format = request.format;
        if (format instanceof AdFormat.Splash) return adapter.preloadAd(request);
        if (format instanceof AdFormat.Banner) return adapter.findAd(request);
        if (format instanceof AdFormat.Interstitial) return adapter.createAd(request);
        if (format instanceof AdFormat.Native) return adapter.showAd(request);
        return adapter.loadAd(request);
    }

    @Test
    public void eachAdapterMakesTheAdOfEveryFormatItServesAndTheAdLoadsAndShows() throws Exception {
        Object[][] served = {
                {"max", AppLovinAppOpenAd.class, MaxBannerAd.class, AppLovinInterstitialAd.class, AppLovinNativeAd.class, AppLovinRewardedAd.class},
                {"google", null, AdManagerBannerAd.class, GoogleInterstitialAd.class, null, GoogleRewardedAd.class},
                {"mbridge", MBridgeSplashAd.class, MBBannerAd.class, MBridgeInterstitialAd.class, MBridgeNativeAd.class, MBridgeRewardedAd.class},
                {"pangle", null, PangleBannerAd.class, PangleInterstitialAd.class, PangleNativeAd.class, PangleRewardedAd.class},
                {"bigo", null, BigoBannerAd.class, null, BigoNativeAd.class, null},
        };
        for (Object[] network : served) {
            for (int f = 0; f < 5; f++) {
                String name = network[0] + "-" + f;
                AbstractInitTracker adapter = network[0].equals("max") ? new AppLovinAdapter(activity)
                        : network[0].equals("google") ? new GoogleAdsAdapter(activity)
                        : network[0].equals("mbridge") ? new MBridgeAdapter(activity)
                        : network[0].equals("pangle") ? new PangleAdapter(activity) : new BigoAdapter(activity);
                AdFormat format = f == 0 ? new AdFormat.Splash(name) : f == 1 ? new AdFormat.Banner(name)
                        : f == 2 ? new AdFormat.Interstitial(name) : f == 3 ? new AdFormat.Native(name) : new AdFormat.Reward(name);
                BaseAd ad = make(adapter, request(format, name));
                Class<?> expected = (Class<?>) network[f + 1];
                if (expected == null) {
                    assertNull(name, ad);
                    continue;
                }
                assertEquals(name, expected, ad.getClass());
                Heard heard = new Heard();
                load(adapter, ad, format, heard);
                assertTrue(name, ad.isReady());
                FrameLayout container = new FrameLayout(activity);
                activity.setContentView(container);
                assertTrue(name, f == 1 || f == 3 ? ad.showInView(container) : ad.tryShow());
                idle();
                if (f == 1) {
                    assertEquals(name, 1, container.getChildCount());
                }
                // Banners and natives stay on screen; the full-screen ads close, and a rewarded one rewards first.
                assertEquals(name, f == 1 || f == 3 ? List.of("loaded", "displayed")
                        : f == 4 ? List.of("loaded", "displayed", "reward", "hidden", "dismissed")
                        : List.of("loaded", "displayed", "hidden", "dismissed"), heard.events);
            }
        }
    }
}
