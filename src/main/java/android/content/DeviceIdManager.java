/*
 * Resolves a device identifier and an advertising token, and keeps each one in a static field so
 * later calls return without further work. init must run before any lookup, because it creates the
 * IdCache that every path here dereferences. It then fills the device id and starts the
 * advertising token fetch on an IO thread. getDeviceId falls back from memory, to idResolver, to
 * the file read by DeviceIdSource, and finally to a fresh UUID, taking each step only while the id
 * is still empty. Advertising token lookups try memory and idResolver through getCachedAdId before
 * calling Play Services.
 */
package android.content;

import android.text.TextUtils;

import com.android.content.log.LogUtil;
import com.android.content.utils.thread.ThreadUtils;

/**
 * 设备标识码获取类
 */
public class DeviceIdManager {

    public static final String TAG = StringFogDecoder.decrypt(new byte[]{}, new byte[]{});

    /**
     * In-memory copy read without locking; null or empty makes the next getDeviceId consult
     * idResolver again.
     */
    private static String cachedId;

    private static String cachedAdId;

    private static IdCache idResolver;

    private static final DeviceIdSource idSource = new DeviceIdSource();

    public interface IdCallback {
        void onIdReady(String id);
    }

    /**
     * Returns the first non-empty id from these stages. Each later stage runs only when all
     * earlier ones gave null or an empty string.
     */
    public static String getDeviceId(Context context) {
        String id = cachedId;
        if (TextUtils.isEmpty(id)) {
            id = idResolver.getId();
            cachedId = id;

            LogUtil.INSTANCE.d(TAG, StringFogDecoder.decrypt(new byte[]{}, new byte[]{}) + id);
        }

        if (TextUtils.isEmpty(id)) {
            String storedId = idSource.readStoredId(context);

            id = idResolver.getOrStoreId(storedId);
            cachedId = id;

            LogUtil.INSTANCE.d(TAG, StringFogDecoder.decrypt(new byte[]{}, new byte[]{}) + id);
        }

        if (TextUtils.isEmpty(id)) {
            // The UUID is built outside the lock so the lock is held only for the resolver check
            // and the store.
            String generatedId = idSource.generateId(context);

            synchronized (DeviceIdManager.class) {
                // Re-checked under the class lock so that only a thread still seeing an empty
                // resolver value hands its UUID to getOrStoreId and the file. A thread that lost
                // the race reuses the value it finds.
                id = idResolver.getId();
                if (TextUtils.isEmpty(id)) {
                    id = idResolver.getOrStoreId(generatedId);
                    idSource.storeId(context, id);

                    LogUtil.INSTANCE.d(TAG, StringFogDecoder.decrypt(new byte[]{}, new byte[]{}) + id);
                } else {
                    LogUtil.INSTANCE.d(TAG, StringFogDecoder.decrypt(new byte[]{}, new byte[]{}) + id);
                }

                cachedId = id;
            }
        }

        return id;
    }

    /**
     * Blocks on the Play Services lookup when nothing is cached, so getAdIdAsync runs it on an IO
     * thread.
     */
    public static String getAdId(final Context context) {
        String id = getCachedAdId();

        if (TextUtils.isEmpty(id)) {
            String adId = idSource.getAdvertisingId(context);

            id = idResolver.getOrStoreToken(adId);
            cachedAdId = id;

            LogUtil.INSTANCE.d(TAG, StringFogDecoder.decrypt(new byte[]{}, new byte[]{}) + id);
        }

        return id;
    }

    public static void init(Context context) {
        idResolver = new IdCache(context);
        cachedId = getDeviceId(context);

        getAdIdAsync(context, null);
    }

    /**
     * When a fetch is needed, the callback runs on the IO thread; otherwise it runs at once on the
     * caller's thread. A null callback only warms the cache.
     */
    public static void getAdIdAsync(final Context context, final IdCallback callback) {
        String adId = getCachedAdId();

        if (TextUtils.isEmpty(adId)) {
            ThreadUtils.executeByIo(new ThreadUtils.SingleRunTask() {
                @Override
                public void doRun() {
                    String adId = getAdId(context);

                    if (callback != null) {
                        callback.onIdReady(adId);
                    }
                }
            });
        } else if (callback != null) {
            callback.onIdReady(adId);
        }
    }

    /**
     * Fills cachedAdId from idResolver when memory is empty. Returns null or empty when neither
     * source has a token.
     */
    private static String getCachedAdId() {
        String adId = cachedAdId;

        if (TextUtils.isEmpty(adId)) {
            adId = idResolver.getToken();
            cachedAdId = adId;

            LogUtil.INSTANCE.d(TAG, StringFogDecoder.decrypt(new byte[]{}, new byte[]{}) + adId);
        }

        return adId;
    }

}
