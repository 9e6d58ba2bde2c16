/*
 * One-shot listener that MBridgeAdapter.registerInitListeners attaches to another registered
 * tracker. When that tracker reports initialization, the callback detaches itself. If the MBridge
 * SDK is not yet ready, it then marks the adapter initialized, logs the registry key and passes
 * the saved response to adapter.setConfig.
 */
package android.app;

import com.android.content.log.LogUtil;
import com.github.megatronking.stringfog.xor.StringFogImpl;

import java.util.Map;

public final class InitCompleteCallback implements AdNetworkAdapter.InitializationListener {

    public final AbstractInitTracker owner;
    public final MBridgeAdapter adapter;
    public final AdResponse response;
    /**
     * Registry entry the callback was created for; only its key is read, for the log message.
     */
    public final Map.Entry<String, AbstractInitTracker> entry;

    public InitCompleteCallback(AbstractInitTracker owner, MBridgeAdapter adapter, AdResponse response, Map.Entry<String, ? extends AbstractInitTracker> entry) {
        this.owner = owner;
        this.adapter = adapter;
        this.response = response;
        // The unchecked cast narrows the wildcard entry type to the field's exact type; nothing is
        // written back through it.
        this.entry = (Map.Entry<String, AbstractInitTracker>) entry;
    }

    @Override
    public void onInitialized() {
        // Removed before any other work, so this callback no longer sits in the owner's listener
        // set once it has run.
        this.owner.listeners.remove(this);
        String adId = this.response.adId;
        String adUrl = this.response.adUrl;
        // Skipped once SdkInitListener.onInitSuccess has set sdkReady, so setConfig runs only
        // while the SDK itself is not ready.
        if (!this.adapter.sdkReady) {
            MBridgeAdapter.setInitialized(this.adapter, true);
            String tag = StringDecoder2.decode(new byte[]{}, new byte[]{});
            StringFogImpl fog = StringDecoder2.impl;
            StringBuilder message = new StringBuilder().append(fog.decrypt(new byte[]{}, new byte[]{})).append(this.entry.getKey());
            LogUtil.INSTANCE.d(tag, DecryptAppender.build(fog, new byte[]{}, new byte[]{}, message));
            this.adapter.setConfig(this.response);
        }
    }
}
