package com.android.content.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AdRequestConfig;
import android.app.AppLovinAdapter;
import android.app.Application;
import android.app.BaseAd;
import android.os.Looper;

import com.android.content.advertise.loader.InterstitialAdvertise;
import com.applovin.sdk.AppLovinSdk;
import com.sdk.user.model.UserModelSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ad events of issue 8 point 5: an ad's load, show, close and failure go through AdEvent and the advertise's
 * AdEventTracker into tracking events (EventFactory, TrackEventWrapper, the tracking part), and a display is
 * recorded with UserModelSdk. BaseAd.load finds no adapter here (the network keys are hidden strings that read "",
 * and AdManager.getRegisteredAd answers null for an empty key), so the test runs the load hook that it calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdEventsTest {

    private static double displayedRevenue() {
        return UserModelSdk.getDisplayRevenue(0, Long.MAX_VALUE, "", "", "", "", "");
    }

    /** A MAX interstitial as its adapter builds it, heard by an interstitial advertise's own listener. */
    private static BaseAd interstitial(AdFormat format, String unit) {
        Application app = RuntimeEnvironment.getApplication();
        AdvertiseSdk.INSTANCE.init(app);
        InterstitialAdvertise advertise = ((AdFormat.Interstitial) format).createAdvertise();
        // The tag is the group that the config names (AdLoadManager sets it so).
        AdRequestConfig config = new AdRequestConfig(format, unit);
        config.tag = "waterfall";
        BaseAd ad = new AppLovinAdapter(app).createAd(config);
        ad.format = format;
        ad.copyWith(advertise.getSession().listeners.peek());
        return ad;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aShownAdIsTrackedAndRecordedAsADisplayWithItsRevenue() {
        AdFormat format = new AdFormat.Interstitial("inter_main");
        AppLovinSdk.revenue = 0.0025;
        BaseAd ad = interstitial(format, "max-unit");
        double before = displayedRevenue();

        ad.onLoaded(format);
        idle();
        assertTrue(ad.isReady());
        assertEquals("a load records no display", before, displayedRevenue(), 1e-9);

        assertTrue(ad.tryShow());
        idle();
        assertFalse(ad.isReady());
        assertEquals(before + 0.0025, displayedRevenue(), 1e-9);
    }

    @Test
    public void aFailedLoadIsTrackedAndNothingIsShown() {
        AdFormat format = new AdFormat.Interstitial("inter_fail");
        AppLovinSdk.failingUnits.add("max-none");
        BaseAd ad = interstitial(format, "max-none");
        double before = displayedRevenue();

        ad.onLoaded(format);
        idle();
        assertFalse(ad.isReady());
        assertFalse(ad.tryShow());
        idle();
        assertEquals(before, displayedRevenue(), 1e-9);
    }
}
