/*
 * Finishes a BaseAd.load that was deferred until the network's init tracker reports readiness.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;

public final class InitCallback implements AdNetworkAdapter.InitializationListener {

    public final AbstractInitTracker tracker;

    public final BaseAd ad;

    public final AdFormat adFormat;

    /**
     * Keeps the tracker it is registered with so that onInitialized can remove itself from it.
     */
    public InitCallback(AbstractInitTracker tracker, BaseAd ad, AdFormat adFormat) {
        this.tracker = tracker;
        this.ad = ad;
        this.adFormat = adFormat;
    }

    @Override
    public void onInitialized() {
        this.tracker.listeners.remove(this);
        this.ad.initListener = null;
        this.ad.loaded = true;
        LogUtil.INSTANCE.d(StringDecoder.decode(new byte[]{}, new byte[]{}), DecryptAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, TextAppender.appendAdFormat(this.ad, new StringBuilder().append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.adFormat.getId()).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.ad.adUnitId).append(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{})).append(this.ad.identifier).append(' '), ' ').append(this.adFormat.getLabel())));
        this.ad.onLoaded(this.adFormat);
    }
}
