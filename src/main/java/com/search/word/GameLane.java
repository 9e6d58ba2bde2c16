/*
 * Handles keyed commands from the Unity bridge for this game. They can request the notification
 * permission, start the Play in-app review flow, or fade out and remove a full-window splash
 * overlay. `showSplashView` creates that overlay and keeps it in `splashView`. Either removal
 * method later switches to the UI thread and takes it off the window's decor view. A removal that
 * runs before `showSplashView` finds `splashView` null and does nothing.
 */
package com.search.word;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.content.utils.thread.ThreadUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.unitybridge.Bridge;
import com.unitybridge.ILane;

import java.util.List;

public class GameLane implements ILane {
    /**
     * Set by `showSplashView` and never reset to null, even after the overlay is removed.
     */
    private View splashView;


    @Override
    public void Do(String key, int intValue, boolean boolValue, String strValue) {
        // The `ILane` default handling runs first, then only the "RequestNotificationPermission"
        // key is acted on here. `key` must be non-null.
        ILane.super.Do(key, intValue, boolValue, strValue);
        if (key.equals("RequestNotificationPermission")) {
            requestNotificationPermission();
        }
    }


    @Override
    public void on(String key, int intValue, String strValue) {
        ILane.super.on(key, intValue, strValue);
        if (key.equals("RemoveSplashView")) {

            // A negative `intValue` picks the fixed two-stage fade. Zero or more is the fade
            // length in milliseconds: 300 fades the overlay over 300 ms, and 0 removes it as soon
            // as the zero-length animation ends.
            if (intValue < 0) {
                removeSplashViewAnim();
            } else {
                removeSplashView(intValue);
            }
        } else if (key.equals("AndroidInAppRate")) {
            // Uses the activity `SearchCallback` recorded at launch. If that is still null, the
            // exception is caught inside `showRateActivity`.
            showRateActivity(SearchCallback.sActivity);
        }
    }

    // 应用内评分
    public boolean showRateActivity(Activity activity) {
        // Returns true as soon as the request is started, not when a review dialog appears,
        // because the outcome arrives later in the listeners and is only logged. Setup failures,
        // such as a null activity, return false.
        try {
            ReviewManager manager = ReviewManagerFactory.create(activity.getApplicationContext());
            Task<ReviewInfo> flow = manager.requestReviewFlow();
            flow.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Log.i("Review", "request success...");
                    ReviewInfo reviewInfo = task.getResult();
                    // The `ReviewInfo` from a successful request is required to launch the flow.
                    Task<Void> launchFlow = manager.launchReviewFlow(activity, reviewInfo);
                    launchFlow.addOnCompleteListener(launchTask -> Log.i("Review", "launch result:" + launchTask.isSuccessful()));
                } else {
                    Log.i("Review", "request failed...");
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 显示开屏
    public void showSplashView() {
        Activity activity = Bridge.INSTANCE.getActivity();
        // Inflated without a parent and added straight to the decor view, so it covers the whole
        // window above the Unity content.
        splashView = LayoutInflater.from(activity).inflate(R.layout.layout_splash, null);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(splashView);
        // 加载icon动画
        ImageView splashLogoImageView = splashView.findViewById(R.id.splash_logo);
        // The logo fades in from fully transparent to opaque over 700 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(splashLogoImageView, "alpha", 0f, 1f);
        animator.setDuration(700);
        animator.start();
    }

    public void removeSplashViewAnim() {
        // Going through `runOnUiThread` lets this be called from any thread, since views and
        // animators are touched inside.
        ThreadUtils.runOnUiThread(() -> {
            try {
                if(splashView != null) {
                    ImageView splashLogoImageView = splashView.findViewById(R.id.splash_logo);
                    Activity activity = Bridge.INSTANCE.getActivity();
                    // 设置透明度动画
                    ObjectAnimator animator = ObjectAnimator.ofFloat(splashLogoImageView, "alpha", 1f, 0f);
                    animator.setDuration(700);
                    // 设置透明度动画
                    ObjectAnimator splashViewAnimator = ObjectAnimator.ofFloat(splashView, "alpha", 1f, 0f);
                    splashViewAnimator.setDuration(700);
                    // The logo fade starts at once and the overlay fade starts 400 ms later. The
                    // two overlap for 300 ms, and the overlay is gone at about 1100 ms.
                    animator.start();
                    // `new Handler()` binds to the current thread's looper, which is the UI thread
                    // because this runs inside `runOnUiThread`.
                    new Handler().postDelayed(() -> {
                        // The overlay is detached only when its fade has finished, so it does not
                        // disappear mid-animation.
                        splashViewAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                ((ViewGroup) activity.getWindow().getDecorView()).removeView(splashView);
                            }
                        });
                        splashViewAnimator.start();
                    }, 400);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void removeSplashView(int duration) {
        ThreadUtils.runOnUiThread(() -> {
            try {
                if(splashView != null) {
                    Activity activity = Bridge.INSTANCE.getActivity();
                    // 设置透明度动画
                    ObjectAnimator animator = ObjectAnimator.ofFloat(splashView, "alpha", 1f, 0f);
                    // `duration` is in milliseconds and comes straight from the bridge's
                    // `intValue`.
                    animator.setDuration(duration);
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ((ViewGroup) activity.getWindow().getDecorView()).removeView(splashView);
                        }
                    });
                    animator.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public boolean isGrantedNotificationPermission() {
        // Relies on `MainActivity.sActivity` having been set by `SearchCallback` or the focus
        // fallback.
        return XXPermissions.isGranted(MainActivity.sActivity, Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Both callbacks add nothing beyond the defaults, so the grant result is not reported back to
     * the bridge.
     */
    public void requestNotificationPermission() {
        // 申请通知权限
        XXPermissions.with(MainActivity.sActivity)
                .permission(Manifest.permission.POST_NOTIFICATIONS)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                    }
                });
    }

}
