package android.app;

import java.util.List;
import java.util.Map;

public interface Resolver {
    List<AdEvents> resolve(String key, Map<String, ? extends List<? extends AdEvents>> map);

    boolean accepts(AdRequest2 adRequest);
}
