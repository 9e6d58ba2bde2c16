package com.android.content.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AdRequestConfig;
import android.app.AppLovinAdapter;
import android.app.Application;
import android.app.BaseAd;
import android.content.EntityCache;
import android.database.sqlite.SQLiteException;
import android.os.Looper;

import com.android.content.advertise.loader.InterstitialAdvertise;
import com.applovin.sdk.AppLovinSdk;
import com.sdk.user.model.UserModelSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ad events of issue 8 point 5: an ad's load, show and failure reach the tracking part and the user model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdEventsTest {

    private static int keptEvents() throws InterruptedException {
        // The events are kept from a coroutine: wait until the count stops growing.
        int last = -1;
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            int now;
            try {
                now = EntityCache.Companion.getInstance().pending(1000).size();
            } catch (SQLiteException opening) {
                // The tracking coroutine is creating the database at the same moment: ask again.
                Thread.sleep(100);
                continue;
            }
            if (now == last) return now;
            last = now;
            Thread.sleep(50);
        }
        return last;
    }

    private static double displayedRevenue() {
        return UserModelSdk.getDisplayRevenue(0, Long.MAX_VALUE, "", "", "", "", "");
    }

    /** A MAX interstitial as its adapter builds it, heard by an interstitial advertise's own listener. */
    private static BaseAd interstitial(AdFormat format, String unit) {
        Application app = RuntimeEnvironment.getApplication();
        AdvertiseSdk.INSTANCE.init(app);
        InterstitialAdvertise advertise = ((AdFormat.Interstitial) format).createAdvertise();
        BaseAd ad = new AppLovinAdapter(app).createAd(new AdRequestConfig(format, unit));
        ad.format = format;
        ad.copyWith(advertise.getSession().listeners.peek());
        return ad;
    }

    @Test
    public void loadAndShowMakeTheirEventsAndTheDisplayIsRecorded() throws Exception {
        AdFormat format = new AdFormat.Interstitial("inter_main");
        AppLovinSdk.revenue = 0.0025;
        BaseAd ad = interstitial(format, "max-unit");
        int before = keptEvents();
        double revenueBefore = displayedRevenue();

        // The adapter's SDK is ready: the network load that BaseAd.load starts then.
        ad.onLoaded(format);
        int afterLoad = keptEvents();
        assertTrue(ad.isReady());
        assertTrue("the load is tracked", afterLoad > before);

        assertTrue(ad.tryShow());
        int afterShow = keptEvents();
        assertFalse(ad.isReady());
        assertTrue("the show and the close are tracked", afterShow > afterLoad);
        assertEquals(revenueBefore + 0.0025, displayedRevenue(), 1e-9);
    }

    @Test
    public void aFailedLoadIsTrackedAndNoDisplayIsRecorded() throws Exception {
        AdFormat format = new AdFormat.Interstitial("inter_fail");
        AppLovinSdk.failingUnits.add("max-none");
        BaseAd ad = interstitial(format, "max-none");
        int before = keptEvents();
        double revenueBefore = displayedRevenue();

        ad.onLoaded(format);
        assertTrue("the failure is tracked", keptEvents() > before);
        assertFalse(ad.isReady());
        assertFalse(ad.tryShow());
        assertEquals(revenueBefore, displayedRevenue(), 1e-9);
    }
}
