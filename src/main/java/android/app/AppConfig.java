package android.app;

public final class AppConfig implements ConfigStore, ValueStore {
    public static final AdSharedPreferences storage = new AdSharedPreferences();
    public static final CallLimiter cache = new CallLimiter(storage);
    public final EntryRegistry registry = new EntryRegistry();

    public static final AppConfig INSTANCE = new AppConfig();
    public static final AppConfig store = INSTANCE;

    @Override
    public String getToken() {
        return storage.getStorage().getString(AdSharedPreferences.PRIMARY_KEY, "");
    }

    @Override
    public void setSessionTime(Long value) {
        storage.setSessionTime(value);
    }

    @Override
    public long getFirstLaunchTime() {
        return storage.getStorage().getLong(AdSharedPreferences.EXPIRY_KEY, 0L);
    }

    @Override
    public long getLastSyncTime() {
        return storage.getStorage().getLong(AdSharedPreferences.LAST_ACTIVE_KEY, 0L);
    }

    @Override
    public void setLastLaunch(Long value) {
        storage.setLastLaunch(value);
    }

    public final boolean isEnabled() {
        return cache.isBlocked();
    }

    @Override
    public void setRegion(String str) {
        storage.getStorage().put(AdSharedPreferences.SECONDARY_KEY, str);
    }

    public String getDomain() {
        return getRegion();
    }

    public void saveDomain(String domain) {
        setRegion(domain);
    }

    @Override
    public String getRegion() {
        return storage.getStorage().getString(AdSharedPreferences.SECONDARY_KEY, "");
    }

    @Override
    public RegistryEntry getEntry(String str) {
        return registry.entries.get(str);
    }

    @Override
    public void registerEntry(String str, RegistryEntry entry) {
        registry.entries.put(str, entry);
    }

    public final void flush() {
        cache.reset();
    }

    @Override
    public void putString(String str, String str2) {
        storage.putString(str, str2);
    }

    @Override
    public String getSessionId() {
        return storage.getStorage().getString(AdSharedPreferences.LABEL_KEY, "");
    }

    @Override
    public String getStringFor(String str) {
        return storage.getStringFor(str);
    }

    @Override
    public void putSecureString(String str, String str2) {
        storage.putSecureString(str, str2);
    }

    public final void clearCaches() {
        CallLimiter limiter = cache;
        limiter.incrementSession();
        limiter.incrementDay();
    }

    @Override
    public String getStringValue(String str) {
        return storage.getStringValue(str);
    }

    @Override
    public void removeValue(String str) {
        storage.removeValue(str);
    }

    public final boolean isReady() {
        return cache.isOverLimit();
    }

    @Override
    public void putLong(String str, Long l) {
        storage.putLong(str, l);
    }

    @Override
    public void putTimestamp(String str, Long l) {
        storage.putTimestamp(str, l);
    }

    @Override
    public void putDoubleValue(String str, Double d) {
        storage.putDoubleValue(str, d);
    }

    @Override
    public Double getDouble(String str) {
        return storage.getDouble(str);
    }

    @Override
    public void clearValue(String str) {
        storage.clearValue(str);
    }

    @Override
    public void putDouble(String str, Double d) {
        storage.putDouble(str, d);
    }

    @Override
    public void putInt(String str, Integer num) {
        storage.putInt(str, num);
    }

    @Override
    public Double getNumber(String str) {
        return storage.getNumber(str);
    }

    @Override
    public void putLongValue(String str, Long l) {
        storage.putLongValue(str, l);
    }

    @Override
    public long getCount(String str) {
        return storage.getCount(str);
    }

    @Override
    public long getTimestamp(String str) {
        return storage.getTimestamp(str);
    }

    @Override
    public long getLongValue(String str) {
        return storage.getLongValue(str);
    }

    @Override
    public int getIntValue(String str) {
        return storage.getIntValue(str);
    }
}
