/*
 * Tests QuickActionManager against the ShortcutManager of a plain Application. Two entries are
 * configured before initialize, each with a label, a shortcut id, an icon name and a message. The
 * tests check that initialize publishes one dynamic shortcut for the current entry, and that
 * handling that shortcut's intent moves to the next entry and republishes. They also check that
 * disabling clears the shortcuts and keeps a later initialize from publishing.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickActionManagerTest {

    private Application app;
    private QuickActionManager manager;

    @Before
    public void setUp() throws Exception {
        // Nulls the static instance field by reflection, so getInstance cannot return a manager
        // left over from an earlier test with another Application.
        Field instance = QuickActionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        manager = QuickActionManager.getInstance(app);
        // Four parallel arrays read index by index: labels, ids, icon names and messages. The test
        // expects heart.fill and star.fill to resolve to the heart_fill and star_fill drawables.
        manager.setConfigurationData(
                new String[] {"First", "Second"},
                new String[] {"type.one", "type.two"},
                new String[] {"heart.fill", "star.fill"},
                new String[] {"First message", "Second message"});
    }

    private List<ShortcutInfo> published() {
        return app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
    }

    @Test
    public void publishesTheCurrentMessageAndRotatesWhenTheShortcutIsUsed() {
        manager.initialize();
        List<ShortcutInfo> shortcuts = published();
        assertEquals(1, shortcuts.size());
        ShortcutInfo first = shortcuts.get(0);
        assertEquals("type.one", first.getId());
        assertEquals("First", first.getShortLabel().toString());
        assertEquals(com.unity3d.player.quickaction.R.drawable.heart_fill, first.getIcon().getResId());
        Intent[] intents = first.getIntents();
        // ShortcutInfo launches the last of its intents, and any earlier ones form the back stack,
        // so the last one is the intent that opens the game.
        Intent opened = intents[intents.length - 1];
        assertEquals("com.search.word.MainActivity", opened.getComponent().getClassName());

        // Passing the same intent back counts as using the shortcut: the index goes from 0 to 1,
        // and the republished shortcut shows the second entry.
        assertTrue(manager.handleQuickAction(opened));

        assertEquals(1, manager.getCurrentMessageIndex());
        ShortcutInfo second = published().get(0);
        assertEquals("Second", second.getShortLabel().toString());
        assertEquals(com.unity3d.player.quickaction.R.drawable.star_fill, second.getIcon().getResId());
    }

    @Test
    public void disabledPublishesNothing() {
        manager.initialize();
        manager.setQuickActionEnabled(false);
        assertTrue(published().isEmpty());
        // A second initialize after disabling must not republish.
        manager.initialize();
        assertTrue(published().isEmpty());
    }
}
