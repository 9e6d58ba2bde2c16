/*
 * Gives the app one shared configuration object. Every typed read and write is forwarded to a
 * single static storage instance. Session and daily counters go through a call limiter built over
 * that same storage. Key-to-entry records are kept in an in-memory registry. Static fields
 * initialise in textual order, so `storage` and `cache` already exist when `INSTANCE` is
 * constructed, and both singleton names refer to that one object.
 */
package android.app;

public final class AppConfig implements ConfigStore {
    public static final AdSharedPreferences storage = new AdSharedPreferences();
    /**
     * Built from `storage`, so it must stay declared below it; reordering would hand the limiter a
     * null storage.
     */
    public static final CallLimiter cache = new CallLimiter(storage);
    public final EntryRegistry registry = new EntryRegistry();
    /**
     * An alias of the same registry object, not a second map, so entries registered through either
     * name are visible through both.
     */
    public final EntryRegistry keyResolver = registry;

    public static final AppConfig INSTANCE = new AppConfig();
    /**
     * Same object as `INSTANCE`; either name reaches the same registry and storage.
     */
    public static final AppConfig store = INSTANCE;

    @Override
    public String getToken() {
        return storage.getSlotA();
    }

    @Override
    public void setSessionTime(Long value) {
        storage.setSessionTime(value);
    }

    @Override
    public long getFirstLaunchTime() {
        return storage.getLongSlotB();
    }

    @Override
    public long getLastSyncTime() {
        return storage.getLongSlotD();
    }

    @Override
    public void setLastLaunch(Long value) {
        storage.setLastLaunch(value);
    }

    /**
     * Returns the limiter's blocked state unchanged, with no inversion, so true here means the
     * limiter reports blocked.
     */
    public final boolean isEnabled() {
        return cache.isBlocked();
    }

    @Override
    public void setRegion(String region) {
        storage.setSlotB(region);
    }

    /**
     * Domain and region share storage slot B, so saving a domain overwrites the region and the
     * reverse.
     */
    public String getDomain() {
        return getRegion();
    }

    public void saveDomain(String domain) {
        setRegion(domain);
    }

    @Override
    public String getRegion() {
        return storage.getSlotB();
    }

    @Override
    public ItemData getEntry(String key) {
        // Reads only the in-memory registry, not storage, so entries do not outlive the process
        // and an unregistered key yields whatever the map returns for a missing key.
        return registry.entries.get(key);
    }

    @Override
    public void registerEntry(String key, ItemData entry) {
        // Registering an existing key replaces its entry.
        registry.entries.put(key, entry);
    }

    public final void flush() {
        cache.resetSession();
    }

    @Override
    public void putString(String key, String value) {
        storage.putString(key, value);
    }

    @Override
    public String getSessionId() {
        return storage.getSlotC();
    }

    @Override
    public String getStringFor(String key) {
        return storage.getStringFor(key);
    }

    @Override
    public void putSecureString(String key, String value) {
        storage.putSecureString(key, value);
    }

    public final void clearCaches() {
        // Increments the session counter first, then the day counter; nothing is reset here.
        CallLimiter limiter = cache;
        limiter.incrementSessionCount();
        limiter.incrementDayCount();
    }

    @Override
    public String getStringValue(String key) {
        return storage.getStringValue(key);
    }

    @Override
    public void removeValue(String key) {
        storage.removeValue(key);
    }

    public final boolean isReady() {
        // Reports whether the limiter's daily limit has been reached, not any other readiness
        // state.
        return cache.isDailyLimitReached();
    }

    @Override
    public void putLong(String key, Long value) {
        storage.putLong(key, value);
    }

    @Override
    public void putTimestamp(String key, Long value) {
        storage.putTimestamp(key, value);
    }

    @Override
    public void putDoubleValue(String key, Double value) {
        storage.putDoubleValue(key, value);
    }

    @Override
    public Double getDouble(String key) {
        return storage.getDouble(key);
    }

    @Override
    public void clearValue(String key) {
        storage.clearValue(key);
    }

    @Override
    public void putDouble(String key, Double value) {
        storage.putDouble(key, value);
    }

    @Override
    public void putInt(String key, Integer value) {
        storage.putInt(key, value);
    }

    @Override
    public Double getNumber(String key) {
        return storage.getNumber(key);
    }

    @Override
    public void putLongValue(String key, Long value) {
        storage.putLongValue(key, value);
    }

    @Override
    public long getCount(String key) {
        return storage.getCount(key);
    }

    @Override
    public long getTimestamp(String key) {
        return storage.getTimestamp(key);
    }

    @Override
    public long getLongValue(String key) {
        return storage.getLongValue(key);
    }

    @Override
    public int getIntValue(String key) {
        return storage.getIntValue(key);
    }

    @Override
    public void putToken(String token) {
        storage.setSlotA(token);
    }

    @Override
    public void putSessionId(String sessionId) {
        storage.setSlotC(sessionId);
    }
}
