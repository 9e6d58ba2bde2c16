/*
 * Completes an APS interstitial bid by starting the MAX interstitial load whatever the result. A
 * failure logs the error code and message, and a success logs the response. In both cases the APS
 * object is stored on the MaxInterstitialAd as a local extra parameter before loadAd is called, so
 * MAX sees the bid outcome.
 */
package android.app;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.android.content.log.LogUtil;
import com.applovin.mediation.ads.MaxInterstitialAd;

public final class ApsInterstitialCallback implements DTBAdCallback {
    public final MaxInterstitialAd ad;

    public ApsInterstitialCallback(MaxInterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void onFailure(AdError adError) {
        LogUtil.INSTANCE.w(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}) + adError.getCode() + ":" + adError.getMessage());
        this.ad.setLocalExtraParameter(StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}), adError);
        this.ad.loadAd();
    }

    @Override
    public void onSuccess(DTBAdResponse response) {
        LogUtil.INSTANCE.d(StringDecoder2.decode(new byte[]{}, new byte[]{}), StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}) + response);
        this.ad.setLocalExtraParameter(StringDecoder2.stringFog.decrypt(new byte[]{}, new byte[]{}), response);
        this.ad.loadAd();
    }
}
