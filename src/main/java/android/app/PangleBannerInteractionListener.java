/*
 * Relays one Pangle banner's interaction callbacks to the owning PangleBannerAd. Each event is
 * first reported through the banner's own reporting methods, then logged at verbose level with the
 * format id and the banner's adUnitId and tag. Clicks and shows are also passed on to the banner's
 * AdListener2. That listener is read from the banner when the callback arrives, so a banner with
 * no listener still reports and logs. A dismissal is only reported and logged; no listener method
 * is called for it.
 */
package android.app;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdInteractionListener;
import com.github.megatronking.stringfog.xor.StringFogImpl;

/**
 * 横幅广告交互监听器
 */
public final class PangleBannerInteractionListener implements PAGBannerAdInteractionListener {
    /** 横幅广告对象 */
    public final PangleBannerAd banner;

    /** 广告格式 */
    public final AdFormat format;

    /**
     * 构造函数
     * @param banner 横幅广告对象
     * @param format 广告格式
     */
    public PangleBannerInteractionListener(PangleBannerAd banner, AdFormat format) {
        this.banner = banner;
        this.format = format;
    }

    /**
     * 广告点击回调
     */
    @Override
    public void onAdClicked() {
        // The click is reported before logging and before the listener call, so it is recorded
        // even if the listener throws.
        this.banner.reportClick(this.banner, null);
        String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringFogImpl decoder = StringDecoder.decoder;
        StringBuilder message = new StringBuilder()
                .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                .append(this.format.getId())
                .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                .append(this.banner.adUnitId)
                .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                .append(this.banner.tag);
        LogUtil.INSTANCE.v(logTag, DecryptAppender.appendDecrypted(decoder, new byte[]{}, new byte[]{}, message));
        AdListener2 listener = this.banner.listener;
        if (listener != null) {
            listener.onAdClicked(this.banner);
        }
    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onAdDismissed() {
        // The dismissal is reported through reportStatus, the same call PangleRewardedAd makes
        // when its ad is dismissed.
        this.banner.reportStatus(this.banner, null);
        String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringFogImpl decoder = StringDecoder.decoder;
        StringBuilder message = new StringBuilder()
                .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                .append(this.format.getId())
                .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                .append(this.banner.adUnitId)
                .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                .append(this.banner.tag);
        LogUtil.INSTANCE.v(logTag, DecryptAppender.appendDecrypted(decoder, new byte[]{}, new byte[]{}, message));
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onAdShowed() {
        // The impression is recorded through BaseAd's default helper, with null extras, before the
        // listener learns that the banner is displayed.
        BaseAd.recordImpressionDefault(this.banner, null, 1, null);
        String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringFogImpl decoder = StringDecoder.decoder;
        StringBuilder message = new StringBuilder()
                .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                .append(this.format.getId())
                .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                .append(this.banner.adUnitId)
                .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                .append(this.banner.tag);
        LogUtil.INSTANCE.v(logTag, DecryptAppender.appendDecrypted(decoder, new byte[]{}, new byte[]{}, message));
        AdListener2 listener = this.banner.listener;
        if (listener != null) {
            listener.onAdDisplayed(this.banner);
        }
    }
}
