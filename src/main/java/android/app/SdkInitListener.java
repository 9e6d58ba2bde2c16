/*
 * Receives the MBridge SDK's init result for one handleEvent call and records it. On failure it
 * logs the credentials and error and fills an editStore record with fillFailParams. On success it
 * logs, sets the adapter's sdkReady, fills a record with fillSuccessParams and then calls
 * resumeLoading. Both records carry the response URL and id and the milliseconds since startTime.
 */
package android.app;

import android.os.SystemClock;

import com.android.content.log.LogUtil;
import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.mbridge.msdk.out.SDKInitStatusListener;

import kotlin.Unit;

public final class SdkInitListener implements SDKInitStatusListener {

    public final String appId;
    public final String appKey;
    public final MBridgeAdapter adapter;
    public final AdResponse response;
    /**
     * SystemClock.elapsedRealtime value taken just before sdk.init; it counts from boot, so the
     * difference is unaffected by wall-clock changes.
     */
    public final long startTime;

    public SdkInitListener(String appId, String appKey, MBridgeAdapter adapter, AdResponse response, long startTime) {
        this.appId = appId;
        this.appKey = appKey;
        this.adapter = adapter;
        this.response = response;
        this.startTime = startTime;
    }

    @Override
    public void onInitFail(String errorMsg) {
        String tag = StringDecoder2.decode(new byte[]{}, new byte[]{});
        StringFogImpl fog = StringDecoder2.impl;
        LogUtil.INSTANCE.w(tag, fog.decrypt(new byte[]{}, new byte[]{}) + this.appId + fog.decrypt(new byte[]{}, new byte[]{}) + this.appKey + fog.decrypt(new byte[]{}, new byte[]{}) + errorMsg);
        // The lambda captures errorMsg so the failure text is written into the record.
        this.adapter.editStore(fog.decrypt(new byte[]{}, new byte[]{}), params -> fillFailParams(this.appId, this.appKey, this.response, this.startTime, errorMsg, params));
    }

    @Override
    public void onInitSuccess() {
        String tag = StringDecoder2.decode(new byte[]{}, new byte[]{});
        StringFogImpl fog = StringDecoder2.impl;
        LogUtil.INSTANCE.i(tag, fog.decrypt(new byte[]{}, new byte[]{}) + this.appId + fog.decrypt(new byte[]{}, new byte[]{}) + this.appKey + fog.decrypt(new byte[]{}, new byte[]{}));
        // sdkReady is set before resumeLoading, so anything reached through notifyInitialized
        // already sees the SDK as ready, and InitCompleteCallback skips setConfig from then on.
        MBridgeAdapter.setSdkReady(this.adapter, true);
        this.adapter.editStore(fog.decrypt(new byte[]{}, new byte[]{}), params -> fillSuccessParams(this.appId, this.appKey, this.response, this.startTime, params));
        MBridgeAdapter.resumeLoading(this.adapter);
    }

    public static final Unit fillFailParams(String appId, String appKey, AdResponse response, long startTime, String errorMsg, Editor editor) {
        String key = StringDecoder2.decode(new byte[]{}, new byte[]{});
        StringFogImpl fog = StringDecoder2.impl;
        StringBuilder message = StringFogAppender.append(fog, new byte[]{}, new byte[]{}, new StringBuilder(), appId)
                .append(fog.decrypt(new byte[]{}, new byte[]{})).append(appKey);
        editor.put(key, DecryptAppender.build(fog, new byte[]{}, new byte[]{}, message));
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), response.adUrl);
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), response.adId);
        // Example: startTime 10,000 and a callback at 10,850 give 850 ms.
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), SystemClock.elapsedRealtime() - startTime);
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), errorMsg);
        return Unit.INSTANCE;
    }

    /**
     * Same record as the failure case minus the error text, with the message built from the app id
     * and app key followed by a fixed suffix.
     */
    public static final Unit fillSuccessParams(String appId, String appKey, AdResponse response, long startTime, Editor editor) {
        String key = StringDecoder2.decode(new byte[]{}, new byte[]{});
        StringFogImpl fog = StringDecoder2.impl;
        StringBuilder withAppId = StringFogAppender.append(fog, new byte[]{}, new byte[]{}, new StringBuilder(), appId);
        editor.put(key, StringFogAppender.append(fog, new byte[]{}, new byte[]{}, withAppId, appKey)
                .append(fog.decrypt(new byte[]{}, new byte[]{})).toString());
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), response.adUrl);
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), response.adId);
        editor.put(fog.decrypt(new byte[]{}, new byte[]{}), SystemClock.elapsedRealtime() - startTime);
        return Unit.INSTANCE;
    }
}
