package com.search.word;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.content.advertise.AdvertiseSdk;
import com.unitybridge.Bridge;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, as a launcher starts it: the manifest's application, then the activity of
 * its launcher intent. Prints what it shows and registers. Run: mvn -B -q test -Dtest=AppStart
 * (not one of the tests: its name keeps it out of a plain mvn test).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        print("application: " + app.getClass().getName()
                + (SearchApp.getInstance() == app ? " (SearchApp.getInstance() set)" : " (SearchApp.getInstance() not set)"));
        print("AdvertiseSdk initialised with it: " + (AdvertiseSdk.context == app));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        print("launcher intent: " + launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        print("activity: " + activity.getClass().getName() + ", Bridge.activity is it: " + (Bridge.activity == activity));
        print("lanes in Bridge: " + lanes());
        if (activity instanceof MainActivity) {
            print("mUnityPlayer: " + ((MainActivity) activity).mUnityPlayer);
        }
        print("content: " + children(activity.findViewById(android.R.id.content)));
        print("decor view: " + children(activity.getWindow().getDecorView()));

        Bridge.INSTANCE.on("RemoveSplashView", 300, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print("decor view after RemoveSplashView: " + children(activity.getWindow().getDecorView()));
    }

    private static List<String> lanes() throws Exception {
        Field field = Bridge.class.getDeclaredField("lanes");
        field.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (Object lane : (List<?>) field.get(Bridge.INSTANCE)) names.add(lane.getClass().getSimpleName());
        return names;
    }

    private static List<String> children(View view) {
        List<String> names = new ArrayList<>();
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            String id = child.getId() == View.NO_ID ? "" : "#" + child.getResources().getResourceEntryName(child.getId());
            names.add(child.getClass().getSimpleName() + id + (child.findViewById(R.id.splash_logo) != null ? " (splash)" : ""));
        }
        return names;
    }

    private static void print(String line) {
        System.out.println("[start] " + line);
    }
}
