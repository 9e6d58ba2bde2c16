/*
 * Hosts the Unity player for the game. Key events go to the player once `SearchCallback` has
 * attached it. Focus changes reach the bridge only after `SearchCallback` marks this exact
 * instance as initialized.
 */
package com.search.word;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.unity3d.player.UnityPlayer;
import com.unitybridge.Bridge;

public class MainActivity extends FragmentActivity {
    public static Activity sActivity;
    public UnityPlayer mUnityPlayer;
    Bridge bridge = Bridge.INSTANCE;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // `hasInit` checks the shared map in `SearchCallback` using this instance's hashCode.
        if (hasInit()) {
            bridge.onWindowFocusChanged(this, hasFocus);
        }
        // Fallback that records the activity on first focus if the launch path has not set it.
        if (sActivity == null) {
            sActivity = this;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) return;
        // Replaces the stored intent, so later `getIntent` calls see the newest one.
        setIntent(intent);
        Log.d("MainActivity", "[QuickAction] onNewIntent extras=" + intent.getExtras());
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // `mUnityPlayer` stays null until `SearchCallback` sets it. Until then, keys fall back to
        // the default handling.
        return this.mUnityPlayer != null ? this.mUnityPlayer.injectEvent(event) : super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.mUnityPlayer != null ? this.mUnityPlayer.injectEvent(event) : super.onKeyDown(keyCode, event);
    }

    @Override
    public final String toString() {
        // Returns the bridge's string only for an initialized instance whose bridge has no game
        // yet.
        if (hasInit() && bridge.getGame() == null) {
            return bridge.toString();
        }
        return super.toString();
    }


    private boolean hasInit() {
        try {
            // A missing entry or false counts as not initialized.
            return Boolean.TRUE.equals(SearchCallback.initializedActivities.get(this.hashCode()));
        } catch (Exception e) {
            return false;
        }
    }
}
