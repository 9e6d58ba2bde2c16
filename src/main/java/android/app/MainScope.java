/*
 * Coroutine scope singleton bound to the main dispatcher's immediate variant, so work launched
 * while already on the main thread starts without being redispatched.
 */
package android.app;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class MainScope implements CoroutineScope {
    public static final MainScope INSTANCE = new MainScope();
    public static final CoroutineScope scope = INSTANCE;

    @Override // kotlinx.coroutines.CoroutineScope
    public CoroutineContext getCoroutineContext() {
        return Dispatchers.getMain().getImmediate();
    }
}
