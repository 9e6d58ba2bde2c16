package android.app;

public final class AppConfig implements ConfigStore {
    public static final AdSharedPreferences storage = new AdSharedPreferences();
    public static final CallLimiter cache = new CallLimiter(storage);
    public final EntryRegistry registry = new EntryRegistry();
    public final EntryRegistry keyResolver = registry;

    public static final AppConfig INSTANCE = new AppConfig();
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

    public final boolean isEnabled() {
        return cache.isBlocked();
    }

    @Override
    public void setRegion(String str) {
        storage.setSlotB(str);
    }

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
    public ItemData getEntry(String str) {
        return registry.entries.get(str);
    }

    @Override
    public void registerEntry(String str, ItemData entry) {
        registry.entries.put(str, entry);
    }

    public final void flush() {
        cache.resetSession();
    }

    @Override
    public void putString(String str, String str2) {
        storage.putString(str, str2);
    }

    @Override
    public String getSessionId() {
        return storage.getSlotC();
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
        limiter.incrementSessionCount();
        limiter.incrementDayCount();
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
        return cache.isDailyLimitReached();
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

    @Override
    public void putToken(String token) {
        storage.setSlotA(token);
    }

    @Override
    public void putSessionId(String sessionId) {
        storage.setSlotC(sessionId);
    }
}
