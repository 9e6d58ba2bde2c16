/*
 * In the main process only, records the `Application` instance, starts the ad SDK and registers
 * `SearchCallback`'s lifecycle listener. Other processes skip all three, so `getInstance` returns
 * null there.
 */
package com.search.word;

import androidx.multidex.MultiDexApplication;

import com.android.content.advertise.AdvertiseSdk;
import com.android.content.utils.thread.ThreadUtils;

public class SearchApp extends MultiDexApplication {

    private static SearchApp instance;
    public static SearchApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (ThreadUtils.isMainProcess(this)) {
            instance = this;

            AdvertiseSdk.INSTANCE.init(this);

            registerActivityLifecycleCallbacks(new SearchCallback().callback);
        }
    }


}
