package android.content;

import com.android.content.listener.AbListener;

/** The A/B state and remote config that the back-end gives. */
public interface AbProvider extends SdkModule {
    void addAbListener(AbListener listener);

    void removeAbListener(AbListener listener);

    boolean allowGameFun();

    String getAbDetailData();

    String getAbGroupId();

    String getAbId();

    String getCountry();

    long getServerTime();

    boolean serverTimeUsable();

    void onEnterHomePage();

    boolean optAbDetailBoolean(String key);

    float optAbDetailFloat(String key);

    int optAbDetailInt(String key);

    String optAbDetailString(String key);

    /** The A/B state as the events carry it: the A/B id and group, or "" while none is known. */
    default String getAbState(boolean cross) {
        return getAbId().isEmpty() && getAbGroupId().isEmpty() ? "" : getAbId() + ":" + getAbGroupId();
    }
}
