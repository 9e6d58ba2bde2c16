/*
 * Publishes one dynamic launcher shortcut at a time, built from four parallel arrays (id, short
 * label, icon name, long label) at a position stored in SharedPreferences. initialize and
 * setQuickActionEnabled call updateQuickAction, which reads the wrapped index and replaces the
 * whole dynamic shortcut set with the entry at that position. When the shortcut is launched,
 * handleQuickAction matches the intent's id against actionTypes and calls rotateToNextMessage,
 * which advances the stored index modulo the array length and republishes. The next long-press
 * therefore shows the following entry. Every per-position lookup assumes the four arrays have the
 * same length, which setConfigurationData enforces by trimming.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Quick Action Manager for app shortcuts on Android (API 25+)
 * This class manages the display and rotation of encouragement messages
 * through the long-press app icon menu
 */
public class QuickActionManager {

    private static final String TAG = "QuickActionManager";
    private static final String PREF_NAME = "QuickActionPrefs";
    private static final String CURRENT_MESSAGE_INDEX_KEY = "CurrentMessageIndex";
    /**
     * Alternate extra key; handleQuickAction takes its value as the shortcut id when the custom
     * shortcut_type extra is missing or empty.
     */
    private static final String EXTRA_SHORTCUT_ID_COMPAT = "android.intent.extra.shortcut.ID";

    /**
     * Built lazily by getInstance and holds the application context, not an activity.
     */
    private static QuickActionManager instance;
    private final Context context;
    /**
     * Null below API 25 (N_MR1); updateQuickAction returns early in that case.
     */
    private final ShortcutManager shortcutManager;

    /**
     * When false, updateQuickAction clears every dynamic shortcut instead of publishing one. The
     * flag is not persisted, so it is true again for any newly created instance.
     */
    private boolean quickActionEnabled = true;
    /**
     * Gates every logDebug call; Log.w and Log.e output is printed regardless of this flag.
     */
    private boolean debugLoggingEnabled = false;

    // Configurable data (see setConfigurationData)
    private String[] actionTitles = {
        "You matter to me.🥰",
        "Stay for more surprises!🍀",
        "Your presence is a gift.🙏",
        "Boring without you!😘"
    };

    /**
     * Each entry serves both as the ShortcutInfo id and as the shortcut_type extra, so the lookups
     * in handleQuickAction depend on these values being distinct. With duplicates, the first match
     * wins.
     */
    private String[] actionTypes = {
        "com.nomtheword.encouragement.1",
        "com.nomtheword.encouragement.2",
        "com.nomtheword.encouragement.3",
        "com.nomtheword.encouragement.4"
    };

    /**
     * Normalized by getIconResourceId: heart.fill becomes heart_fill, and if no heart_fill
     * resource exists, heart is tried next.
     */
    private String[] iconNames = {
        "heart.fill",      // 🥰 Love
        "star.fill",       // 🍀 Fortune
        "heart.fill",      // 🙏 Gratitude → heart
        "star.fill"        // 😘 Flirty → star
    };

    /**
     * Supplies the long label, while actionTitles supplies the short label.
     */
    private String[] encouragementMessages = {
        "You matter to me.🥰",
        "Stay for more surprises!🍀",
        "Your presence is a gift.🙏",
        "Boring without you!😘"
    };

    /**
     * Private, so all access goes through getInstance.
     */
    private QuickActionManager(Context context) {
        this.context = context;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            shortcutManager = context.getSystemService(ShortcutManager.class);
        } else {
            shortcutManager = null;
        }
    }

    /**
     * Double-checked lazy creation. Only the first caller's context is used, and only as its
     * application context; later arguments are ignored.
     */
    public static QuickActionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (QuickActionManager.class) {
                if (instance == null) {
                    instance = new QuickActionManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Initialize Quick Action on first launch
     */
    public void initialize() {
        // Below API 25 only this warning is logged; no index is read and nothing is published.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            Log.w(TAG, "Android version < 7.1, App Shortcuts not supported");
            return;
        }

        // Print debug initialize
        logDebug("[QuickActionManager] initialize called - current index: " + getCurrentMessageIndex());

        // Update Quick Action
        updateQuickAction();
    }

    /**
     * Rotate to next message when triggered from Quick Action
     */
    public void rotateToNextMessage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }

        // Keeps the modulo below from dividing by zero.
        if (actionTitles.length == 0) {
            return;
        }

        int currentIndex = getCurrentMessageIndex();
        // Wraps at the end: with 4 entries, index 3 becomes (3 + 1) % 4 = 0.
        int nextIndex = (currentIndex + 1) % actionTitles.length;

        // Save new index
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background but updates the in-memory preferences
        // immediately. The getCurrentMessageIndex call inside updateQuickAction therefore already
        // sees nextIndex.
        prefs.edit().putInt(CURRENT_MESSAGE_INDEX_KEY, nextIndex).apply();

        // Update Quick Action with new config
        updateQuickAction();

        logDebug("[QuickActionManager] Rotated from configuration " + currentIndex + " to " + nextIndex);
    }

    /**
     * Get current message index
     */
    public int getCurrentMessageIndex() {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to 0 when nothing has been stored yet.
        int rawIndex = prefs.getInt(CURRENT_MESSAGE_INDEX_KEY, 0);

        // 验证索引是否安全
        if (actionTitles.length == 0) {
            return 0;
        }

        // 确保索引在有效范围内（包括负数情况）
        int validIndex = ((rawIndex % actionTitles.length) + actionTitles.length) % actionTitles.length;

        if (debugLoggingEnabled) {
            logDebug("[QuickActionManager] getCurrentMessageIndex - raw: " + rawIndex + ", valid: " + validIndex);
        }

        return validIndex;
    }

    /**
     * Update Quick Action with current configuration
     */
    public void updateQuickAction() {
        logDebug("[QuickActionManager] updateQuickAction called");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1
                || shortcutManager == null) {
            logDebug("[QuickActionManager] Version check failed or shortcutManager is null");
            return;
        }

        // 检查开关标志
        if (!quickActionEnabled) {
            // An empty list removes every dynamic shortcut this app has published.
            shortcutManager.setDynamicShortcuts(Collections.emptyList());
            logDebug("[QuickActionManager] Quick Action is disabled, removed all dynamic shortcuts");
            return;
        }

        // Check if configuration is available
        int idx = getCurrentMessageIndex();
        logDebug("[QuickActionManager] Current index for update: " + idx);
        logDebug("[QuickActionManager] actionTitles.length: " + actionTitles.length);

        // getCurrentMessageIndex already returns an in-range value, so in practice this branch is
        // taken only when the arrays are empty.
        if (actionTitles.length == 0 || idx >= actionTitles.length) {
            Log.w(TAG, "[QuickActionManager] No valid configuration available");
            shortcutManager.setDynamicShortcuts(Collections.emptyList());
            return;
        }

        logDebug("[QuickActionManager] Will create shortcut with:");
        logDebug("[QuickActionManager]   Title: " + actionTitles[idx]);
        logDebug("[QuickActionManager]   Type: " + actionTypes[idx]);
        logDebug("[QuickActionManager]   Message: " + encouragementMessages[idx]);

        try {
            // Build target activity intent for this shortcut
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // getLaunchIntentForPackage returns null when no launcher activity is found; the
            // fallback names the activity class directly.
            if (launchIntent == null) {
                // Fallback: manually create intent for MainActivity
                launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setClassName(context, "com.search.word.MainActivity");
            }

            // Builds a two-intent stack. baseIntent becomes the bottom of the task, and
            // shortcutIntent, the last intent, is the one actually delivered and the one whose
            // extras handleQuickAction reads. ShortcutInfo requires every intent to carry an
            // action, hence setAction on both.
            Intent baseIntent = new Intent(launchIntent);
            baseIntent.setAction(Intent.ACTION_MAIN);
            baseIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            baseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            // Carries the id in shortcut_type and the position in configIndex. handleQuickAction
            // matches on shortcut_type and only logs configIndex.
            Intent shortcutIntent = new Intent(launchIntent);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcutIntent.putExtra("shortcut_type", actionTypes[idx]);
            shortcutIntent.putExtra("configIndex", idx);
            // CLEAR_TOP with SINGLE_TOP lets an existing instance of the target activity receive
            // the intent instead of a new instance being stacked on top of it.
            shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            // Icon
            int iconResId = getIconResourceId(iconNames[idx]);

            // Because the id is actionTypes[idx], each rotation publishes a shortcut with a
            // different id.
            ShortcutInfo shortcut = new ShortcutInfo.Builder(context, actionTypes[idx])
                    .setShortLabel(actionTitles[idx])
                    .setLongLabel(encouragementMessages[idx])
                    .setIcon(Icon.createWithResource(context, iconResId))
                    .setIntents(new Intent[] { baseIntent, shortcutIntent })
                    .build();

            // Apply to shortcut manager
            List<ShortcutInfo> shortcuts = Arrays.asList(shortcut);
            // setDynamicShortcuts replaces rather than adds, so at most one dynamic shortcut is
            // ever published.
            shortcutManager.setDynamicShortcuts(shortcuts);

            logDebug("[QuickActionManager] ✅ Successfully updated Quick Action with index " +
                    idx + ": " + actionTitles[idx] + " - " + encouragementMessages[idx]);
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers cannot tell whether publishing
            // succeeded.
            Log.e(TAG, "[QuickActionManager] Error updating Quick Action: " + e.getMessage(), e);
        }
    }

    /**
     * Handle Quick Action trigger
     */
    public boolean handleQuickAction(Intent intent) {
        // Returns true only when the intent names a configured type. It rotates whichever entry
        // was launched, because only one is published; a plain launch without either extra returns
        // false.
        logDebug("[QuickActionManager] handleQuickAction called");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            logDebug("[QuickActionManager] Android version too low, returning false");
            return false;
        }

        if (intent == null) {
            logDebug("[QuickActionManager] Intent is null, returning false");
            return false;
        }

        String shortcutType = intent.getStringExtra("shortcut_type");
        logDebug("[QuickActionManager] shortcut_type from intent: " + shortcutType);

        // Fall back to the shortcut id extra when the custom extra is missing
        if (shortcutType == null || shortcutType.isEmpty()) {
            String fallbackId = intent.getStringExtra(EXTRA_SHORTCUT_ID_COMPAT);
            if (fallbackId != null && !fallbackId.isEmpty()) {
                logDebug("[QuickActionManager] Using fallback shortcut id from intent: " + fallbackId);
                shortcutType = fallbackId;
            }
        }

        if (shortcutType == null || shortcutType.isEmpty()) {
            logDebug("[QuickActionManager] shortcut_type is null after fallback, returning false");
            return false;
        }

        logDebug("[QuickActionManager] Available actionTypes: " + Arrays.toString(actionTypes));

        // Check if it matches any of our action types
        int triggeredIndex = -1;
        // Linear search; the first equal entry wins.
        for (int i = 0; i < actionTypes.length; i++) {
            if (actionTypes[i].equals(shortcutType)) {
                triggeredIndex = i;
                break;
            }
        }

        logDebug("[QuickActionManager] triggeredIndex: " + triggeredIndex);

        if (triggeredIndex != -1) {
            // Get intent extra for additional verification
            int intentConfigIndex = intent.getIntExtra("configIndex", -1);
            int currentIndex = getCurrentMessageIndex();

            // Print detailed debug information
            logDebug("[QuickActionManager] ========== Quick Action triggered ==========");
            logDebug("[QuickActionManager] Triggered Action: " + actionTitles[triggeredIndex] + " (" + shortcutType + ")");
            logDebug("[QuickActionManager] Triggered message: " + encouragementMessages[triggeredIndex]);
            logDebug("[QuickActionManager] Intent configIndex: " + intentConfigIndex);
            logDebug("[QuickActionManager] Current stored index: " + currentIndex);
            logDebug("[QuickActionManager] Triggered index: " + triggeredIndex);

            // Rotate to next message
            logDebug("[QuickActionManager] Calling rotateToNextMessage...");
            // Advances from the stored index, not from triggeredIndex, so an older pinned or
            // cached shortcut still moves the sequence exactly one step.
            rotateToNextMessage();

            // Print state after rotation
            int newIndex = getCurrentMessageIndex();
            logDebug("[QuickActionManager] Index after rotation: " + newIndex);
            logDebug("[QuickActionManager] ========== Quick Action handled ==========");

            return true;
        }

        Log.w(TAG, "[QuickActionManager] Unknown Quick Action type: " + shortcutType);
        return false;
    }

    /**
     * Debug method to print current state
     */
    public void debugPrintCurrentState() {
        // Everything below goes through logDebug, so this method prints nothing unless debug
        // logging is on.
        int currentIndex = getCurrentMessageIndex();
        logDebug("[QuickActionManager] ========== DEBUG STATE ==========");
        logDebug("[QuickActionManager] Current index: " + currentIndex);
        logDebug("[QuickActionManager] SharedPreferences raw value: " +
                 context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                 .getInt(CURRENT_MESSAGE_INDEX_KEY, 0));
        logDebug("[QuickActionManager] Total configurations: " + actionTitles.length);

        logDebug("[QuickActionManager] All Quick Action configurations:");
        for (int i = 0; i < actionTitles.length; i++) {
            logDebug("[QuickActionManager]   " + i + ": [" + actionTypes[i] + "] " + actionTitles[i] + " - " + encouragementMessages[i] + " (" + iconNames[i] + ")");
        }

        if (currentIndex < actionTitles.length) {
            logDebug("[QuickActionManager] Current config: [" + actionTypes[currentIndex] + "] " + actionTitles[currentIndex] + " - " + encouragementMessages[currentIndex]);
        }
        logDebug("[QuickActionManager] ================================");
    }

    /**
     * Set Quick Action enabled/disabled
     */
    public void setQuickActionEnabled(boolean enabled) {
        // Not persisted. updateQuickAction runs immediately, so disabling clears the launcher menu
        // at once and enabling republishes the current entry.
        this.quickActionEnabled = enabled;
        logDebug("[QuickActionManager] Quick Action enabled set to: " + enabled);
        updateQuickAction(); // 立即更新 Quick Action
    }

    /**
     * 查询Quick Action是否已启用
     */
    public boolean isQuickActionEnabled() {
        return quickActionEnabled;
    }

    /**
     * 启用/禁用调试日志（默认关闭）
     */
    public void setDebugLoggingEnabled(boolean enabled) {
        this.debugLoggingEnabled = enabled;
        // The flag is set first, so this confirmation line is itself printed.
        if (enabled) {
            logDebug("[QuickActionManager] Debug logging enabled");
        }
    }

    /**
     * 查询调试日志是否启用
     */
    public boolean isDebugLoggingEnabled() {
        return debugLoggingEnabled;
    }

    /**
     * 仅在调试日志开启时输出到 logcat
     */
    private void logDebug(String message) {
        if (debugLoggingEnabled) {
            Log.d(TAG, message);
        }
    }

    /**
     * Return resource id for the icon; fall back to launcher icon on failure.
     */
    private int getIconResourceId(String iconName) {
        // Computed before the try so that the catch can return it too. It is 0 if no app_icon
        // mipmap exists, because getIdentifier returns 0 for an unknown name.
        int fallback = context.getResources().getIdentifier(
                "app_icon", "mipmap", context.getPackageName());
        try {
            // A null name becomes empty and returns the fallback below.
            if (iconName == null) iconName = "";
            // 归一化：小写、去首尾空格、点与连字符转下划线
            String key = iconName
                    .replace('.', '_')
                    .replace('-', '_')
                    .toLowerCase(Locale.ROOT)
                    .trim();

            // A blank or whitespace-only name returns the launcher icon. Otherwise the normalized
            // key, for example " Star-Fill " becoming "star_fill", is looked up as a drawable
            // first, then as a mipmap.
            if (key.isEmpty()) {
                return fallback;
            }

            // 优先尝试 drawable
            int id = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
            if (id != 0) return id;

            // 其次尝试 mipmap
            id = context.getResources().getIdentifier(key, "mipmap", context.getPackageName());
            if (id != 0) return id;

            // 兼容 *_fill 回退
            if (key.endsWith("_fill")) {
                // Strips the suffix, so star_fill becomes star, which is then tried as a drawable
                // and then as a mipmap.
                String base = key.substring(0, key.length() - "_fill".length());
                id = context.getResources().getIdentifier(base, "drawable", context.getPackageName());
                if (id != 0) return id;
                id = context.getResources().getIdentifier(base, "mipmap", context.getPackageName());
                if (id != 0) return id;
            }

            Log.w(TAG, "[QuickActionManager] Icon not found: " + iconName + " (normalized: " + key + "), using default icon");
            return fallback;
        } catch (Exception e) {
            Log.e(TAG, "[QuickActionManager] Error getting icon resource: " + e.getMessage());
            return fallback;
        }
    }

    /**
     * Set configuration data; null arrays keep the current values
     */
    public void setConfigurationData(String[] titles, String[] types, String[] icons, String[] messages) {
        // 允许所有参数为空
        if (titles == null && types == null && icons == null && messages == null) {
            logDebug("[QuickActionManager] No configuration provided, using default values");
            return;
        }

        // null 参数沿用当前配置
        if (titles == null) titles = actionTitles;
        if (types == null) types = actionTypes;
        if (icons == null) icons = iconNames;
        if (messages == null) messages = encouragementMessages;

        // Aligns all four arrays to the shortest one. For example, 5 titles and 3 icons keep 3
        // entries of each, so every index is valid in all four arrays.
        int min = Math.min(Math.min(titles.length, types.length), Math.min(icons.length, messages.length));
        // Lengths are never negative, so this is true only when some array is empty; in that case
        // the whole configuration stays unchanged.
        if (min <= 0) {
            Log.w(TAG, "[QuickActionManager] Empty configuration detected, keep default values");
            return;
        }

        // Copies the arrays, so later changes to the caller's arrays have no effect. Nothing is
        // republished here; the new data appears on the next updateQuickAction, and the stored
        // index is re-wrapped to the new length when read.
        actionTitles = Arrays.copyOf(titles, min);
        actionTypes = Arrays.copyOf(types, min);
        iconNames = Arrays.copyOf(icons, min);
        encouragementMessages = Arrays.copyOf(messages, min);

        logDebug("[QuickActionManager] Configuration data updated with " + min + " items (nulls auto-filled, lengths aligned)");
    }

    /**
     * Get total number of messages
     */
    public int getMessageCount() {
        // After setConfigurationData this equals the length of every configuration array.
        return encouragementMessages != null ? encouragementMessages.length : 0;
    }

    /**
     * Get message at specific index
     */
    public String getMessageAtIndex(int index) {
        // Returns null for any out-of-range index instead of throwing.
        if (encouragementMessages != null && index >= 0 && index < encouragementMessages.length) {
            return encouragementMessages[index];
        }
        return null;
    }

    /**
     * Check that all configuration arrays exist and are non-empty
     */
    public boolean hasValidConfiguration() {
        // 检查所有关键字段是否存在且非空
        return encouragementMessages != null
            && actionTitles != null
            && actionTypes != null
            && iconNames != null
            && encouragementMessages.length > 0
            && actionTitles.length > 0
            && actionTypes.length > 0
            && iconNames.length > 0;
    }

    /**
     * Check if Quick Action is available on this device
     */
    public boolean isQuickActionAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    /**
     * Get current message content
     */
    public String getCurrentMessage() {
        // The index is wrapped into range first, so this returns the long label of the entry that
        // updateQuickAction would publish now.
        int index = getCurrentMessageIndex();
        return getMessageAtIndex(index);
    }

    /**
     * 手动触发 Quick Action
     * @param actionType 操作类型（与 actionTypes 数组中的值对应）
     * @return 是否成功处理
     */
    public boolean handleQuickActionManually(String actionType) {
        // Check if it's a valid action type
        int actionIndex = -1;
        // Unlike handleQuickAction, this method has no API-level or intent check. A null
        // actionType matches no entry and returns false, because equals(null) is false.
        for (int i = 0; i < actionTypes.length; i++) {
            if (actionTypes[i].equals(actionType)) {
                actionIndex = i;
                break;
            }
        }

        if (actionIndex != -1) {
            int currentIndex = getCurrentMessageIndex();

            if (debugLoggingEnabled) {
                logDebug("[QuickActionManager] ========== Manual Quick Action triggered ==========");
                logDebug("[QuickActionManager] Triggered Action Type: " + actionType);
                logDebug("[QuickActionManager] Current stored index: " + currentIndex);
                logDebug("[QuickActionManager] Triggered index: " + actionIndex);
            }

            // Rotate to next message
            rotateToNextMessage();

            if (debugLoggingEnabled) {
                logDebug("[QuickActionManager] ========== Manual Quick Action handled ==========");
            }

            // Reported as handled even below API 25, where rotateToNextMessage returns without
            // changing the stored index.
            return true;
        }

        Log.w(TAG, "[QuickActionManager] Unknown Quick Action type: " + actionType);
        return false;
    }
}
