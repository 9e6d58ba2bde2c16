/*
 * Starts the app the way a launcher does and prints what it sees instead of asserting. A
 * BackendServer is started once for the class and set as ConfigSettings' host, then closed after
 * the class. The test resolves the package's launch intent, builds that activity, and prints the
 * application, Bridge's activity and the registered lanes (read by reflection). It then prints the
 * view trees before and after a RemoveSplashView call, waits for the server timestamp, attaches a
 * game listener and sends INIT_GAME to show what the game receives.
 */
package com.search.word;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;

import com.android.content.advertise.AdvertiseSdk;
import com.android.content.config.ConfigSettings;
import com.unitybridge.Bridge;
import com.unitybridge.BridgeConstants;
import com.unitybridge.ILane;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, as a launcher starts it: the manifest's application, then the activity of
 * its launcher intent. Prints what it shows and registers. Run: mvn -B -q test -Dtest=AppStart
 * (not one of the tests: its name keeps it out of a plain mvn test). The app's back-end is the replacement in
 * stubs/backend, started before the app and set as the settings' host.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer();
        ConfigSettings.INSTANCE.setHOST(backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.close();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Shows whether SearchApp.getInstance() returns the same object as the application
        // Robolectric created.
        print("application: " + app.getClass().getName()
                + (SearchApp.getInstance() == app ? " (SearchApp.getInstance() set)" : " (SearchApp.getInstance() not set)"));
        print("AdvertiseSdk initialised with it: " + (AdvertiseSdk.context == app));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        print("launcher intent: " + launch);
        // The activity class is loaded by the launch intent's component name; without a launcher
        // activity, launch is null and this line throws.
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

        // Sends RemoveSplashView as if the game had called it, then advances the main looper by 2
        // seconds so that delayed posts run.
        Bridge.INSTANCE.on("RemoveSplashView", 300, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print("decor view after RemoveSplashView: " + children(activity.getWindow().getDecorView()));

        // The Unity side: the start's A/B request has reached the back-end; the game attaches and says INIT_GAME.
        for (int i = 0; i < 100 && !Bridge.INSTANCE.Is(BridgeConstants.HAS_GOT_SERVER_TIMESTAMP, 0, null); i++) Thread.sleep(50);
        // The loop above waits up to 100 times 50 ms for HAS_GOT_SERVER_TIMESTAMP; the bodies are
        // printed whether or not it came.
        print("back-end received: " + backend.bodies);
        List<String> received = new ArrayList<>();
        // The game attaches only after start-up, so the callbacks printed are those that INIT_GAME
        // hands over.
        Bridge.game = new ILane() {
            @Override
            public void on(String key, int intValue, String strValue) {
                received.add(key + " " + strValue);
            }
        };
        Bridge.INSTANCE.Do(BridgeConstants.INIT_GAME, 0, false, null);
        print("the game received: " + received);
        print("GET_REMOTE_AB_ID: " + Bridge.INSTANCE.get_int(BridgeConstants.GET_REMOTE_AB_ID, 0, null)
                + ", GET_REMOTE_INT_VALUE hint_price: " + Bridge.INSTANCE.get_int(BridgeConstants.GET_REMOTE_INT_VALUE, 0, "hint_price"));
    }

    /**
     * Bridge keeps its lanes in a private list, so it is read by reflection and each lane is
     * listed by its simple class name.
     */
    private static List<String> lanes() throws Exception {
        Field field = Bridge.class.getDeclaredField("lanes");
        field.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (Object lane : (List<?>) field.get(Bridge.INSTANCE)) names.add(lane.getClass().getSimpleName());
        return names;
    }

    /**
     * Casts the view to ViewGroup and lists each direct child by class name, with "#" and its
     * resource entry name when it has an id, and " (splash)" when it or a descendant holds
     * splash_logo.
     */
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

    /**
     * The "[start]" prefix keeps these lines apart from the rest of the test output.
     */
    private static void print(String line) {
        System.out.println("[start] " + line);
    }
}
