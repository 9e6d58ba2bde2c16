/*
 * Checks the push path under the manifest's application. PushNotification.addFSI adds a
 * full-screen PushActivity intent carrying the raw push JSON only when that JSON has a fullType.
 * PushActivity fills its views from the JSON, clears the posted notifications, logs its tracking
 * events and opens MainActivity from its button. WordBridge sends the user to the app's
 * notification settings through the static MainActivity.sActivity.
 */
package com.search.word.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.content.config.ConfigSettings;
import com.search.word.MainActivity;
import com.search.word.push.bridge.WordBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The push part with the manifest's application (SearchApp): the notification, its page and WordBridge. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The test expects id 7 to appear as ebKey1 in the tracked events, fullInfo and fullBtn to
     * fill the two text views, and fullType 2 to go with the bible_push_logo_2 drawable.
     */
    private static final String PUSH =
            "{\"id\":7,\"fullType\":\"2\",\"fullInfo\":\"Come back\",\"fullBtn\":\"Play\"}";

    /**
     * Puts the JSON under the data extra on the push channel; as the first test shows, addFSI
     * finds it there.
     */
    private static Notification.Builder builder(String data) {
        Bundle extras = new Bundle();
        extras.putString("data", data);
        return new Notification.Builder(RuntimeEnvironment.getApplication(), "push").setExtras(extras);
    }

    @Test
    public void fullTypeAttachesTheFullScreenPage() {
        Notification.Builder withType = builder(PUSH);
        PushNotification.INSTANCE.addFSI(withType);
        Intent page = shadowOf(withType.build().fullScreenIntent).getSavedIntent();
        assertEquals(PushActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(PUSH, page.getStringExtra("pushInfo"));

        // The same kind of JSON without fullType must leave the notification with no full-screen
        // intent.
        Notification.Builder without = builder("{\"id\":8,\"fullInfo\":\"x\"}");
        PushNotification.INSTANCE.addFSI(without);
        assertNull(without.build().fullScreenIntent);
    }

    /**
     * Collects, in log order, every logged message that contains eventName:, each cut to begin at
     * that marker, so index 1 is the second event logged in this test.
     */
    private static List<String> tracked() {
        return ShadowLog.getLogs().stream().map(log -> log.msg)
                .filter(msg -> msg.contains("eventName:"))
                .map(msg -> msg.substring(msg.indexOf("eventName:"))).collect(Collectors.toList());
    }

    @Test
    public void pageShowsThePushClearsItAndItsButtonOpensTheGame() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushActivity.class).putExtra("pushInfo", PUSH);
        // Set before the page is built, because the event checks read the tracking back from the
        // log.
        ConfigSettings.INSTANCE.setLOG_ENABLE(true);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // A notification is posted first so that the size-zero check below proves the page removed
        // it.
        notifications.notify(1, builder(PUSH).build());
        PushActivity page = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
        assertEquals(0, shadowOf(notifications).size());
        assertEquals("Come back", ((TextView) page.findViewById(R.id.info)).getText().toString());
        assertEquals("Play", ((TextView) page.findViewById(R.id.btn_info)).getText().toString());
        assertEquals(R.drawable.bible_push_logo_2,
                shadowOf(((ImageView) page.findViewById(R.id.iv_logo)).getDrawable()).getCreatedFromResId());
        // Showing the page logs exactly one event: s_push, with the push id as ebKey1 and null as
        // ebKey2.
        assertEquals(List.of("eventName:s_push,ebKey1:7,ebKey2:null"), tracked());

        // The click must start MainActivity and log c_push, with the same keys, as the second
        // event.
        page.findViewById(R.id.iv_btn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("eventName:c_push,ebKey1:7,ebKey2:null", tracked().get(1));
    }

    @Test
    public void requestNotiPermissionOpensTheNotificationSettings() {
        // A bare Activity is used as the game activity, which WordBridge reaches through the
        // static MainActivity.sActivity. The field is cleared at the end so it does not leak into
        // other tests.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.sActivity = game;
        WordBridge.getInstance().requestNotiPermission();
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(game.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        MainActivity.sActivity = null;
    }
}
