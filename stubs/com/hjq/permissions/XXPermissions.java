// Small working replacement of XXPermissions (the library is not served): own code, written from GameLane's
// calls, asking through the Activity's own permission calls (its ActivityResultRegistry, which ends in
// Activity.requestPermissions and comes back through onRequestPermissionsResult).
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public static boolean isGranted(Context context, String permission) {
        // Before Android 13 notifications need no runtime permission: only the app's switch counts.
        if (Manifest.permission.POST_NOTIFICATIONS.equals(permission)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for the permissions not yet granted; needs the host activity (a ComponentActivity). */
    public void request(OnPermissionCallback callback) {
        List<String> asked = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) asked.add(permission);
        }
        if (asked.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        ComponentActivity activity = (ComponentActivity) context;
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(
                "XXPermissions#" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                results -> {
                    launcher[0].unregister();
                    deliver(activity, results, callback);
                });
        // Every permission goes through this runtime request, special ones included, where
        // XXPermissions opens a settings page for permissions such as SYSTEM_ALERT_WINDOW. A
        // context that is not a ComponentActivity fails at the cast above with ClassCastException.
        launcher[0].launch(asked.toArray(new String[0]));
    }

    private void deliver(Activity activity, Map<String, Boolean> results, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(activity, permission) || Boolean.TRUE.equals(results.get(permission))) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (denied.isEmpty()) return;
        boolean never = false;
        for (String permission : denied) {
            never |= !activity.shouldShowRequestPermissionRationale(permission);
        }
        callback.onDenied(denied, never);
    }
}
