/*
 * Declares the storage calls behind the ad settings: the token and session id, the launch and sync
 * times, the region, the per-key config entries, and typed values kept under string keys.
 */
package android.app;

/** The app's ad settings as AppConfig keeps them: credentials, host, configs and the stored values. */
public interface ConfigStore {
    String getToken();

    void putToken(String token);

    String getSessionId();

    void putSessionId(String sessionId);

    /**
     * The setters take boxed Long, Double and Integer, so a caller can pass null. The long and int
     * getters return primitives, so an implementation must return a number even for a key that
     * holds nothing.
     */
    void setSessionTime(Long value);

    long getFirstLaunchTime();

    long getLastSyncTime();

    void setLastLaunch(Long value);

    void setRegion(String region);

    String getRegion();

    ItemData getEntry(String key);

    void registerEntry(String key, ItemData entry);

    void putString(String key, String value);

    String getStringFor(String key);

    void putSecureString(String key, String value);

    String getStringValue(String key);

    void removeValue(String key);

    void putLong(String key, Long value);

    void putTimestamp(String key, Long value);

    void putDoubleValue(String key, Double value);

    Double getDouble(String key);

    void clearValue(String key);

    void putDouble(String key, Double value);

    void putInt(String key, Integer value);

    Double getNumber(String key);

    void putLongValue(String key, Long value);

    long getCount(String key);

    long getTimestamp(String key);

    long getLongValue(String key);

    int getIntValue(String key);
}
