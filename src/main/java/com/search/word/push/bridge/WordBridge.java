/*
 * Lazily created shared helper that forwards notification and full-screen-intent permission
 * prompts to CommonKits using MainActivity.sActivity. It also reports whether the running Android
 * version needs the full-screen-intent permission and whether it is granted.
 */
package com.search.word.push.bridge;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.android.content.advertise.AdvertiseSdk;
import com.search.word.MainActivity;
import com.search.word.push.utils.CommonKits;

public class WordBridge {

    public static WordBridge bridge;

    private Handler handler;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static WordBridge getInstance() {
        if (bridge == null)
            bridge = new WordBridge();
        return bridge;
    }

    public WordBridge(){
        handler = new Handler(Looper.getMainLooper());
    }


    public void requestFSIPermission() {
        CommonKits.promptUserToEnableFSIPermission(MainActivity.sActivity);
    }

    public void requestNotiPermission() {
        CommonKits.promptUserToEnableNotificationPermission(MainActivity.sActivity);
    }

    public boolean needFSIPermission() {
        return Build.VERSION.SDK_INT >= 34;
    }

    /**
     * Below API 34 this reports true, which matches needFSIPermission returning false there. From
     * API 34 it asks NotificationManager through AdvertiseSdk.context, which must already be set
     * when this is called.
     */
    public boolean isFSIPermissionGranted() {
        if (Build.VERSION.SDK_INT < 34) return true;
        NotificationManager nm =
                (NotificationManager) AdvertiseSdk.context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm.canUseFullScreenIntent();
    }
}
