package android.app;

/** The stored values under the name AdSharedPreferences reads them by (see ValueStorage). */
public interface CacheReader extends ValueStorage {
}
