/*
 * Keeps one shared instance, built when the class loads, whose preInit passes the given
 * Application straight to BasementManager's own preInit.
 */
package android.app;

import com.android.content.BasementManager;

public final class BasementInitializer {
    public static final BasementInitializer INSTANCE;

    public final void preInit(Application application) {
        BasementManager.INSTANCE.preInit(application);
    }

    public BasementInitializer() {
    }

    static {
        BasementInitializer instance = new BasementInitializer();
        INSTANCE = instance;
    }
}
