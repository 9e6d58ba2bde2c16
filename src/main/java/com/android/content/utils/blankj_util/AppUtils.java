/*
 * Every query first fetches PackageInfo through packageInfo(), which turns an empty name or an
 * unknown package into null; each public method then maps null to its own fallback value.
 */
package com.android.content.utils.blankj_util;

import android.content.AppContext;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/** Facts about installed apps, from the PackageManager. */
public final class AppUtils {
    private AppUtils() {
    }

    private static PackageInfo packageInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) return null;
        try {
            return AppContext.INSTANCE.getApplication().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(String packageName) {
        return packageInfo(packageName) != null;
    }

    public static int getAppVersionCode() {
        return getAppVersionCode(AppContext.INSTANCE.getApplication().getPackageName());
    }

    public static int getAppVersionCode(String packageName) {
        PackageInfo info = packageInfo(packageName);
        // Returns -1 for a missing package; the long version code is cast to int, so only its
        // lower 32 bits remain.
        return info == null ? -1 : (int) info.getLongVersionCode();
    }

    public static String getAppVersionName(String packageName) {
        PackageInfo info = packageInfo(packageName);
        // versionName itself can be null when the manifest sets none, so this may still return
        // null.
        return info == null ? "" : info.versionName;
    }

    public static String getAppName(String packageName) {
        PackageInfo info = packageInfo(packageName);
        if (info == null || info.applicationInfo == null) return "";
        ApplicationInfo app = info.applicationInfo;
        return String.valueOf(app.loadLabel(AppContext.INSTANCE.getApplication().getPackageManager()));
    }

    /** Whether this app was updated over an earlier install. */
    public static boolean isAppUpgraded() {
        PackageInfo info = packageInfo(AppContext.INSTANCE.getApplication().getPackageName());
        // A fresh install leaves both times equal, and an update moves only lastUpdateTime, so
        // different times mean an upgrade; a missing PackageInfo counts as not upgraded.
        return info != null && info.lastUpdateTime != info.firstInstallTime;
    }
}
