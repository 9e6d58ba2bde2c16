// Stand-in for the Unity engine's player view (not rebuilt): a plain view that the activity shows,
// taking the key events and lifecycle calls that the app hands it. It renders no game.
package com.unity3d.player;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private boolean paused = true;

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public boolean injectEvent(KeyEvent event) {
        return !paused && event != null;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void destroy() {
        paused = true;
    }
}
