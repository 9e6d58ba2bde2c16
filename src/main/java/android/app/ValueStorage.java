/*
 * Declares the ad layer's stored values as a fixed set of typed slots, plus keyed and named
 * families, and puts alias methods over them so that callers can use their own names. Every
 * default method only delegates to one abstract accessor. Storage, the values returned for absent
 * entries and the meaning of null therefore all come from the implementing class. Several aliases
 * share one slot, so a read through one name returns whatever was written through another.
 */
package android.app;

/**
 * The ad layer's stored values (AdSharedPreferences): the slots, and the names under which AppConfig,
 * the ads and the loaders read and write them.
 */
public interface ValueStorage {
    String getSlotA();

    void setSlotA(String value);

    String getSlotB();

    void setSlotB(String value);

    String getSlotC();

    void setSlotC(String value);

    int getIntSlot();

    /**
     * The setters take boxed values while the getters return primitives, so the implementation
     * decides what a null argument does.
     */
    void setIntSlot(Integer value);

    int getIntSlotB();

    void setIntSlotB(Integer value);

    long getLongSlot();

    void setLongSlot(Long value);

    long getLongSlotB();

    void setLongSlotB(Long value);

    long getLongSlotC();

    void setLongSlotC(Long value);

    long getLongSlotD();

    void setLongSlotD(Long value);

    /**
     * This is the first keyed String family. getStringFor, putString and removeValue are its
     * aliases, so a key written under one of those names is read back under another.
     */
    String getStringSlot(String key);

    void setStringSlot(String key, String value);

    /**
     * This is a second keyed String family, separate from getStringSlot. getStringValue,
     * putSecureString and clearValue all land here, so the same key can hold one value in each
     * family.
     */
    String getTextSlot(String key);

    void setTextSlot(String key, String value);

    long getTimestamp(String name);

    void setTimestamp(String name, Long value);

    long getCounter(String name);

    void setCounter(String name, Long value);

    long getLongSlotFor(String key);

    void setLongSlotFor(String key, Long value);

    int getIntSlotFor(String key);

    void setIntSlotFor(String key, Integer value);

    Double getDoubleSlotFor(String key);

    void setDoubleSlotFor(String key, Double value);

    Double getSecondDoubleSlotFor(String key);

    void setSecondDoubleSlotFor(String key, Double value);

    // The call limiter's counters.
    default Integer getSessionCount() { return getIntSlot(); }

    /**
     * The session count and the day count live in the two fixed int slots. Their getters box the
     * primitive ints that getIntSlot and getIntSlotB return.
     */
    default void setSessionCount(Integer value) { setIntSlot(value); }

    default Integer getDayCount() { return getIntSlotB(); }

    default void setDayCount(Integer value) { setIntSlotB(value); }

    /**
     * The day start shares the first long slot with setSessionTime. Setting a session time
     * therefore moves the limiter's day start, and the reverse is also true.
     */
    default long getDayStart() { return getLongSlot(); }

    default void setDayStart(Long value) { setLongSlot(value); }

    /**
     * The blocked-until time shares LongSlotC with setLastLaunch. Writing a last launch time
     * changes what getBlockedUntil reads.
     */
    default long getBlockedUntil() { return getLongSlotC(); }

    default void setBlockedUntil(Long value) { setLongSlotC(value); }

    // AppConfig's, the ads' and the loaders' names.
    default void setSessionTime(Long value) { setLongSlot(value); }

    default void setLastLaunch(Long value) { setLongSlotC(value); }

    /**
     * Expiry time and last active time write LongSlotB and LongSlotD, which have no named getter
     * among the aliases. Read them with getLongSlotB and getLongSlotD.
     */
    default void setExpiryTime(Long value) { setLongSlotB(value); }

    default void setLastActiveTime(Long value) { setLongSlotD(value); }

    default String getStringFor(String key) { return getStringSlot(key); }

    default void putString(String key, String value) { setStringSlot(key, value); }

    /**
     * Clears the key by passing null. Whether that deletes the entry or stores null is up to
     * setStringSlot.
     */
    default void removeValue(String key) { setStringSlot(key, null); }

    default String getStringValue(String key) { return getTextSlot(key); }

    default void putSecureString(String key, String value) { setTextSlot(key, value); }

    /**
     * Uses the same null-passing removal as removeValue, but on the text family, so it leaves a
     * value stored with putString untouched.
     */
    default void clearValue(String key) { setTextSlot(key, null); }

    default void putTimestamp(String name, Long value) { setTimestamp(name, value); }

    default long getCount(String name) { return getCounter(name); }

    default void putLong(String name, Long value) { setCounter(name, value); }

    default long getLongValue(String key) { return getLongSlotFor(key); }

    default void putLongValue(String key, Long value) { setLongSlotFor(key, value); }

    /**
     * getIntValue and getIntValueFor are two names for the same keyed int read, just as putInt and
     * setIntValueFor are for the write.
     */
    default int getIntValue(String key) { return getIntSlotFor(key); }

    default int getIntValueFor(String key) { return getIntSlotFor(key); }

    default void putInt(String key, Integer value) { setIntSlotFor(key, value); }

    default void setIntValueFor(String key, Integer value) { setIntSlotFor(key, value); }

    /**
     * There are two keyed Double families. getDouble, putDouble and setDoubleValue use the first;
     * getNumber and the aliases below it use the second. The same key can therefore hold two
     * different numbers.
     */
    default Double getDouble(String key) { return getDoubleSlotFor(key); }

    default void putDouble(String key, Double value) { setDoubleSlotFor(key, value); }

    default void setDoubleValue(String key, Double value) { setDoubleSlotFor(key, value); }

    default Double getNumber(String key) { return getSecondDoubleSlotFor(key); }

    default Double getSecondDoubleValue(String key) { return getSecondDoubleSlotFor(key); }

    default void putDoubleValue(String key, Double value) { setSecondDoubleSlotFor(key, value); }

    default void setSecondDoubleValue(String key, Double value) { setSecondDoubleSlotFor(key, value); }
}
