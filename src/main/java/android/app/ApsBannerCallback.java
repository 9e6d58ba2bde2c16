/*
 * Receives the result of an APS banner bid and starts the MAX banner load in both outcomes. On
 * failure the AdError is logged and attached to the MaxAdView as a local extra parameter before
 * loadAd; on success the DTBAdResponse is handled the same way. MAX therefore receives the bid
 * result together with the request.
 */
package android.app;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.android.content.log.LogUtil;
import com.applovin.mediation.ads.MaxAdView;

public final class ApsBannerCallback implements DTBAdCallback {
    public final MaxAdView view;

    public ApsBannerCallback(MaxAdView view) {
        this.view = view;
    }

    @Override
    public void onFailure(AdError adError) {
        LogUtil.INSTANCE.w(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}) + adError.getCode() + ":" + adError.getMessage());
        this.view.setLocalExtraParameter(StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}), adError);
        this.view.loadAd();
    }

    @Override
    public void onSuccess(DTBAdResponse response) {
        LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}) + response);
        this.view.setLocalExtraParameter(StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}), response);
        this.view.loadAd();
    }
}
