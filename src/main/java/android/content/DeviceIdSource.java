/*
 * Supplies the raw values behind DeviceIdManager: it reads and writes a device id file in a folder
 * under the app's OBB directory, queries the Play Services advertising id, and makes random UUIDs.
 * The file name is a hex digest of a constant, and both file methods build the same path.
 */
package android.content;

import android.text.TextUtils;

import com.android.content.log.LogUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.util.UUID;

/**
 * 存储类
 */
public class DeviceIdSource {
    private static final String FILE_NAME = StringFogDecoder.decrypt(new byte[]{}, new byte[]{});
    private static final String DIR_NAME = StringFogDecoder.decrypt(new byte[]{}, new byte[]{});

    private static String getStorageDir(Context context) {
        // The OBB directory File is turned into a string by concatenation, then the separator and
        // DIR_NAME are appended.
        return context.getApplicationContext().getObbDir() + File.separator + DIR_NAME;
    }

    /**
     * Creates the folder if absent, then returns null when the file is missing or unreadable, as
     * readString does.
     */
    public String readStoredId(final Context context) {
        final String storedDir = getStorageDir(context);

        FileUtils.createDir(storedDir);

        return FileUtils.readString(storedDir + File.separator + StringConvertUtils.digestHex(FILE_NAME));
    }

    /**
     * Returns an empty string, never null, when Play Services throws anything or reports a null
     * id.
     */
    public String getAdvertisingId(Context context) {
        String id = "";

        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo.getId() != null) {
                id = adInfo.getId();
            }
        } catch (Throwable e) {
            LogUtil.INSTANCE.e(StringFogDecoder.decrypt(new byte[]{}, new byte[]{}), e);
        }

        return id;
    }

    /**
     * Write-once: an id already in the file is kept, so the first stored value stays.
     */
    public void storeId(Context context, String id) {
        String storedDir = getStorageDir(context);

        FileUtils.createDir(storedDir);

        final String file = storedDir + File.separator + StringConvertUtils.digestHex(FILE_NAME);

        String existingId = FileUtils.readString(file);
        if (TextUtils.isEmpty(existingId)) {
            FileUtils.writeString(id, file);
        }
    }

    /**
     * Context is unused and the empty check always passes, so every call returns a new random
     * UUID.
     */
    public String generateId(Context context) {
        String id = "";

        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }

        return id;
    }

}
