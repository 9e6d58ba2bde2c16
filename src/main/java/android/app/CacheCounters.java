/*
 * Stores integer counters and long timestamps in a CacheEncryptWrapper, one entry per id and key.
 * Each method builds its entry key as a decoded prefix, then the caller's key, '_' and the id; for
 * key "k" and id "42" that is prefix + "k_42". Increment and decrement read the current value
 * through a getter and write it back through the matching put method. getValidCount checks a
 * stored timestamp before reading, and clears a slot's stored entries once that timestamp is no
 * longer valid.
 */
package android.app;

import com.android.content.core.common.CacheEncryptWrapper;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CacheCounters {
    /**
     * Holds no instance state; all storage goes through the shared wrapper below.
     */
    public static final CacheCounters INSTANCE = new CacheCounters();

    /**
     * kotlin's lazy defaults to synchronized initialization, so createWrapper runs at most once,
     * on the first getValue.
     */
    public static final Lazy wrapperLazy = LazyKt.lazy(CacheCounters::createWrapper);

    /**
     * The wrapper is constructed with a decoded string, so its storage is chosen by that value.
     */
    public static final CacheEncryptWrapper createWrapper() {
        String prefKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        return new CacheEncryptWrapper(prefKey);
    }

    public final CacheEncryptWrapper getWrapper() {
        return (CacheEncryptWrapper) wrapperLazy.getValue();
    }

    /**
     * A missing entry reads as 0 because 0 is the default passed to getInt.
     */
    public final int getCountA(String id, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(key);
        sb.append('_');
        sb.append(id);
        return getWrapper().getInt(sb.toString(), 0);
    }

    public final int getCountB(String id, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(key);
        sb.append('_');
        sb.append(id);
        return getWrapper().getInt(sb.toString(), 0);
    }

    /**
     * Returns 0 for a null id without touching storage.
     */
    public final int getValidCount(String id, String slot) {
        if (id == null) {
            return 0;
        }
        // A timestamp of 0 is getLong's default, meaning no entry is stored, and it skips the
        // expiry check.
        long timestamp = getTimestamp(id, slot);
        // Once the stored timestamp is no longer valid, every value kept for this slot is cleared.
        if (timestamp != 0 && !ExpiryChecker.instance.isValid(timestamp, System.currentTimeMillis())) {
            // All five entries for this id and slot are removed, and 0 is returned so callers see
            // a reset count.
            putTimestampA(id, slot, null);
            putCountB(id, slot, null);
            putCountC(id, slot, null);
            putCountA(id, slot, null);
            putTimestampB(id, slot, null);
            return 0;
        }
        // Reached when there is no timestamp or it is still valid; a missing value reads as 0.
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(slot);
        sb.append('_');
        sb.append(id);
        return getWrapper().getInt(sb.toString(), 0);
    }

    /**
     * A missing entry reads as 0L.
     */
    public final long getTimestamp(String id, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(key);
        sb.append('_');
        sb.append(id);
        return getWrapper().getLong(sb.toString(), 0L);
    }

    /**
     * Read-then-write with no locking, so two increments running at the same time can produce one
     * step instead of two.
     */
    public final void incrementCountA(String id, String key) {
        if (id == null) {
            return;
        }
        int current = getCountA(id, key);
        putCountA(id, key, current + 1);
    }

    public final void incrementCountB(String id, String key) {
        if (id == null) {
            return;
        }
        int current = getCountB(id, key);
        putCountB(id, key, current + 1);
    }

    /**
     * getValidCount runs first, so an expired slot is cleared and counting restarts at 1.
     */
    public final void incrementCountC(String id, String key) {
        if (id == null) {
            return;
        }
        int current = getValidCount(id, key);
        putCountC(id, key, current + 1);
        // Records the time of this increment alongside the new count.
        putTimestampB(id, key, System.currentTimeMillis());
    }

    public final void decrementCountA(String id, String key) {
        if (id == null) {
            return;
        }
        int current = getCountA(id, key);
        // At zero nothing is written, so decrement never stores a negative value.
        if (current > 0) {
            putCountA(id, key, current - 1);
        }
    }

    public final void decrementCountB(String id, String key) {
        if (id == null) {
            return;
        }
        int current = getCountB(id, key);
        if (current > 0) {
            putCountB(id, key, current - 1);
        }
    }

    /**
     * Goes through getValidCount, so an expired slot is cleared first and its 0 is then left
     * unchanged.
     */
    public final void decrementCountC(String id, String key) {
        if (id == null) {
            return;
        }
        int current = getValidCount(id, key);
        if (current > 0) {
            putCountC(id, key, current - 1);
        }
    }

    /**
     * A null value removes the entry, so later reads fall back to 0; otherwise the int is stored
     * under the same key form.
     */
    public final void putCountA(String id, String key, Integer value) {
        if (value == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(key);
            sb.append('_');
            sb.append(id);
            getWrapper().remove(sb.toString());
        } else {
            int intValue = value.intValue();
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(key);
            sb.append('_');
            sb.append(id);
            getWrapper().put(sb.toString(), intValue);
        }
    }

    public final void putCountB(String id, String key, Integer value) {
        if (value == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(key);
            sb.append('_');
            sb.append(id);
            getWrapper().remove(sb.toString());
        } else {
            int intValue = value.intValue();
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(key);
            sb.append('_');
            sb.append(id);
            getWrapper().put(sb.toString(), intValue);
        }
    }

    public final void putCountC(String id, String key, Integer value) {
        if (value == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(key);
            sb.append('_');
            sb.append(id);
            getWrapper().remove(sb.toString());
        } else {
            int intValue = value.intValue();
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(key);
            sb.append('_');
            sb.append(id);
            getWrapper().put(sb.toString(), intValue);
        }
    }

    /**
     * A null value removes the entry, so getters see 0L afterwards; otherwise the long is stored.
     */
    public final void putTimestampA(String id, String key, Long value) {
        if (value == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(key);
            sb.append('_');
            sb.append(id);
            getWrapper().remove(sb.toString());
        } else {
            long longValue = value.longValue();
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(key);
            sb.append('_');
            sb.append(id);
            getWrapper().put(sb.toString(), longValue);
        }
    }

    /**
     * A missing entry reads as 0L.
     */
    public final long getStoredLong(String id, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        sb.append(key);
        sb.append('_');
        sb.append(id);
        return getWrapper().getLong(sb.toString(), 0L);
    }

    /**
     * A null value removes the entry; otherwise the long is stored. incrementCountC passes the
     * current time here.
     */
    public final void putTimestampB(String id, String key, Long value) {
        if (value == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(key);
            sb.append('_');
            sb.append(id);
            getWrapper().remove(sb.toString());
        } else {
            long longValue = value.longValue();
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(key);
            sb.append('_');
            sb.append(id);
            getWrapper().put(sb.toString(), longValue);
        }
    }
}
