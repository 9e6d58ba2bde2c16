/*
 * Wraps a Pangle banner as a bidding-capable ad. onLoaded requests a 320x50 banner, stores the
 * returned PAGBannerAd, attaches an interaction listener, logs, and notifies the listener set
 * through copyWith. showIn moves the stored banner view into a container, and onDestroy notifies
 * the listener, destroys the banner and clears both references. The bannerAd field is the shared
 * state read by getPangleAd and getBiddingClient; it stays null until a load succeeds or
 * setBannerAd sets it. Listener callbacks read the field when they fire, so a listener set later
 * misses them.
 */
package android.app;

import android.view.View;
import android.view.ViewGroup;

import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.PangleAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize;
import com.github.megatronking.stringfog.xor.StringFogImpl;

/**
 * PANGLE横幅广告实现类
 * 实现横幅广告功能
 */
public final class PangleBannerAd extends PangleBiddingAd {
    /** 横幅广告对象 */
    public PAGBannerAd bannerAd;

    /** 广告监听器 */
    public AdListener2 listener;

    /**
     * 构造函数
     * @param config 广告请求配置
     */
    public PangleBannerAd(AdRequestConfig config) {
        // Only the config's ad unit id and tag reach the superclass; no other config field is
        // kept.
        super(config.adUnitId, config.tag);
    }

    /**
     * 获取广告监听器
     * @param instance 当前实例
     * @return 广告监听器
     */
    public static final AdListener2 getListener(PangleBannerAd instance) {
        return instance.listener;
    }

    /**
     * 销毁操作
     */
    @Override
    public void onDestroy() {
        // The listener hears onAdHidden before the banner is destroyed and onAdDismissed after;
        // with no listener, neither is sent.
        AdListener2 listener = this.listener;
        if (listener != null) {
            listener.onAdHidden(this);
        }
        PAGBannerAd bannerAd = this.bannerAd;
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Clearing the reference makes later showIn calls return false rather than reuse a
        // destroyed banner.
        this.bannerAd = null;
        AdListener2 listener2 = this.listener;
        if (listener2 != null) {
            listener2.onAdDismissed();
            // With the listener dropped, a second onDestroy sends no further callbacks.
            this.listener = null;
        }
    }

    /**
     * 获取PANGLE广告对象
     * @return PANGLE广告对象
     */
    @Override
    public PangleAd getPangleAd() {
        return this.bannerAd;
    }

    /**
     * 获取竞价客户端
     * @return 竞价客户端对象
     */
    @Override
    public PAGClientBidding getBiddingClient() {
        // Returns the same object as getPangleAd, since PAGBannerAd serves as both ad and bidding
        // client; both are null before a successful load.
        return this.bannerAd;
    }

    /**
     * 加载横幅广告
     * @param adFormat 广告格式
     */
    @Override
    public void onLoaded(final AdFormat adFormat) {
        // The flag is set when the request starts, not when it succeeds, so it stays true even if
        // onError follows.
        this.loaded = true;
        PAGBannerAd.loadAd(this.adUnitId, new PAGBannerRequest(PAGBannerSize.BANNER_W_320_H_50), new PAGBannerAdLoadListener() {
            /**
             * 广告加载成功回调
             * @param ad 广告对象
             */
            @Override
            public void onAdLoaded(PAGBannerAd ad) {
                // The ad is stored before the load is recorded and the listener notified, so
                // anything they trigger can already read bannerAd.
                PangleBannerAd.this.bannerAd = ad;
                BaseAd.recordLoadedDefault(PangleBannerAd.this, null, 1, null);
                String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringFogImpl decoder = StringDecoder.decoder;
                StringBuilder message = new StringBuilder()
                        .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                        .append(adFormat.getId())
                        .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                        .append(PangleBannerAd.this.adUnitId)
                        .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                        .append(PangleBannerAd.this.tag);
                LogUtil.INSTANCE.v(logTag, DecryptAppender.appendDecrypted(decoder, new byte[]{}, new byte[]{}, message));
                // The null check guards only the interaction listener setup; bannerAd is still
                // assigned and onAdLoaded still fires with a null ad.
                if (ad != null) {
                    ad.setAdInteractionListener(new PangleBannerInteractionListener(PangleBannerAd.this, adFormat));
                }
                AdListener2 listener = PangleBannerAd.this.listener;
                if (listener != null) {
                    listener.onAdLoaded(PangleBannerAd.this);
                }
            }

            /**
             * 广告加载失败回调
             * @param errorCode 错误码
             * @param errorMessage 错误信息
             */
            @Override
            public void onError(int errorCode, String errorMessage) {
                // The failure is reported first, then logged, then passed to the listener with the
                // same code and message.
                PangleBannerAd.this.reportError(PangleBannerAd.this, errorCode, errorMessage, null, null);
                String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
                StringFogImpl decoder = StringDecoder.decoder;
                StringBuilder message = new StringBuilder()
                        .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                        .append(adFormat.getId())
                        .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                        .append(PangleBannerAd.this.adUnitId)
                        .append(decoder.decrypt(new byte[]{}, new byte[]{}))
                        .append(PangleBannerAd.this.tag);
                // The log line appends the error code and then the message after the format id,
                // unit id and tag, each preceded by decoded text.
                StringBuilder messageWithCode = DecryptIntAppender.appendDecrypted(decoder, new byte[]{}, new byte[]{}, message, errorCode);
                LogUtil.INSTANCE.v(logTag, LogMessageBuilder.appendDecrypted(decoder, new byte[]{}, new byte[]{}, messageWithCode, errorMessage));
                AdListener2 listener = PangleBannerAd.this.listener;
                if (listener != null) {
                    listener.onAdLoadFailed(errorCode, errorMessage);
                }
            }
        });
    }

    /**
     * 获取广告类别
     * @return 广告类别字符串
     */
    @Override
    public String getCategory() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 设置横幅广告对象
     * @param instance 当前实例
     * @param ad 横幅广告对象
     */
    public static final void setBannerAd(PangleBannerAd instance, PAGBannerAd ad) {
        instance.bannerAd = ad;
    }

    /**
     * 将横幅广告视图放入容器
     * @param viewGroup 容器
     * @return 广告未加载时为false
     */
    @Override
    public boolean showIn(final ViewGroup viewGroup) {
        PAGBannerAd bannerAd = this.bannerAd;
        if (bannerAd == null) {
            return false;
        }
        View bannerView = bannerAd.getBannerView();
        // A view can have only one parent, so the banner is detached from any earlier container
        // first; addView would otherwise throw.
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        // Existing children are removed, so the banner becomes the container's only child.
        viewGroup.removeAllViews();
        viewGroup.addView(bannerView);
        return true;
    }

    /**
     * 设置监听器
     * @param listener 广告监听器
     * @return 广告对象实例
     */
    @Override
    public BaseAd copyWith(AdListener2 listener) {
        // Sets the listener on this same object and returns it rather than a copy; a later call
        // replaces the earlier listener.
        this.listener = listener;
        return this;
    }
}
