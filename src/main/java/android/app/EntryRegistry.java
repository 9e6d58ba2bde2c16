package android.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The ad configs kept in memory per format id, and the key under which a format's config is stored. */
public final class EntryRegistry {
    public final Map<String, ItemData> entries = new ConcurrentHashMap<>();

    public String resolve(String formatId) {
        return formatId;
    }
}
