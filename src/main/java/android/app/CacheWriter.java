package android.app;

/** The stored values under the name AdSharedPreferences and CallLimiter write them by (see ValueStorage). */
public interface CacheWriter extends ValueStorage {
}
