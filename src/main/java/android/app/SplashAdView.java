package android.app;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.android.content.BasementManager;
import com.android.content.advertise.AdFormat;
import com.android.content.log.LogUtil;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SplashAdView extends BidAd {

    public final Lazy<SplashAdWrapper> state2;
    public WeakReference<ViewGroup> containerRef;
    public AdListener2 listener;

    public SplashAdView(AdRequestConfig m) {
        super(m.adUnitId, m.tag);
        this.state2 = LazyKt.lazy(() -> createState(m, this));
    }

    public static final SplashAdWrapper createState(AdRequestConfig m, SplashAdView r) {
        String bid = JsonUtils.getPayloadString(m);
        SplashAdWrapper splashAdWrapper = new SplashAdWrapper(bid, m.adUnitId, r.getExtras());
        return splashAdWrapper;
    }

    public static final AdListener2 getListener(SplashAdView r) {
        return r.listener;
    }

    @Override
    public boolean isReady() {
        return super.isReady() && this.state2.getValue().isReady();
    }

    @Override
    public void onDestroy() {
        WeakReference<ViewGroup> weakReference = this.containerRef;
        if (weakReference != null) {
            ViewGroup existing = weakReference.get();
            if (existing != null) {
                ViewParent parent = existing.getParent();
                ViewGroup vg = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                if (vg != null) {
                    vg.removeView(existing);
                }
                WeakReference<ViewGroup> weakReference2 = this.containerRef;
                if (weakReference2 != null) {
                    weakReference2.clear();
                }
            }
        }
        SplashAdWrapper state = this.state2.getValue();
        state.destroy();
        this.listener = null;
    }

    @Override
    public void onPause() {
        this.state2.getValue().splashHandler.onPause();
    }

    @Override
    public void onResume() {
        this.state2.getValue().splashHandler.onResume();
    }

    @Override
    public boolean shouldSkip() {
        Activity activity = BasementManager.INSTANCE.getTopActivity();
        if (activity == null) {
            LogUtil.INSTANCE.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.IMPL.decrypt(new byte[]{},
                            new byte[]{}) + this.placementId + StringDecoder.IMPL.decrypt(new byte[]{},
                            new byte[]{}) + this.unitId + StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{}));
            return false;
        }
        ViewGroup container = new FrameLayout(activity);
        this.containerRef = new WeakReference<>(container);
        View decorView = activity.getWindow().getDecorView();
        ViewGroup viewGroup = decorView instanceof ViewGroup ? (ViewGroup) decorView : null;
        if (viewGroup != null) {
            viewGroup.addView(container);
        }
        SplashAdWrapper state = this.state2.getValue();
        state.showInView(container);
        return true;
    }

    @Override
    public String getSourceName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public BidResponsed getBidResponse() {
        return this.state2.getValue().bidResponse;
    }

    public final SplashAdWrapper getSplashWrapper() {
        return this.state2.getValue();
    }

    @Override
    public BaseAd copyWith(AdListener2 listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onLoaded(AdFormat b) {
        this.loaded = true;
        SplashAdWrapper state = this.state2.getValue();
        state.loadListener = new MBSplashLoadListener() {
            @Override
            public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean support) {
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(SplashAdView.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(SplashAdView.this.unitId)));
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String error, int i) {
                AdEvent.reportError(SplashAdView.this, SplashAdView.this, 801, error, null, null, 24, null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        LogMessageBuilder.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(SplashAdView.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(SplashAdView.this.unitId), error));
                AdListener2 receiver = SplashAdView.this.listener;
                if (receiver != null) {
                    receiver.onAdLoadFailed(801, error);
                }
            }

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds, int i) {
                BaseAd.setLoaded$default(SplashAdView.this, null, 1, null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(SplashAdView.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(SplashAdView.this.unitId)));
                AdListener2 listener = SplashAdView.this.listener;
                if (listener != null) {
                    listener.onAdLoaded(SplashAdView.this);
                }
            }
        };
        state.splashHandler.setSplashLoadListener(state.loadListener);
        SplashAdWrapper state2 = this.state2.getValue();
        state2.showListener = new MBSplashShowListener() {

            public AtomicBoolean dismissPending = new AtomicBoolean(true);

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                AdEvent.reportResult$default(SplashAdView.this, SplashAdView.this, null, 2, null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(SplashAdView.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(SplashAdView.this.unitId)));
                AdListener2 receiver = SplashAdView.this.listener;
                if (receiver != null) {
                    receiver.onAdClicked(SplashAdView.this);
                }
            }

            @Override
            public void onAdTick(MBridgeIds mBridgeIds, long timeLeft) {
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.IMPL.decrypt(new byte[]{},
                        new byte[]{}) + b.getId() + StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{}) + SplashAdView.this.placementId + StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{}) + SplashAdView.this.unitId + StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{}) + timeLeft);
            }

            @Override
            public void onDismiss(MBridgeIds mBridgeIds, int type) {
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(SplashAdView.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(SplashAdView.this.unitId)));
                handleDismiss();
            }

            @Override
            public void onShowFailed(MBridgeIds mBridgeIds, String msg) {
                AdEvent.reportError$default(SplashAdView.this, SplashAdView.this, 901, msg, null, null, null, 56, null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        LogMessageBuilder.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(SplashAdView.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(SplashAdView.this.unitId), msg));
                AdListener2 receiver = SplashAdView.this.listener;
                if (receiver != null) {
                    receiver.onAdDisplayFailed(901, msg);
                }
                SplashAdView.this.finishShow();
            }

            @Override
            public void onShowSuccessed(MBridgeIds mBridgeIds) {
                BaseAd.recordImpression$default(SplashAdView.this, null, 1, null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(SplashAdView.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(SplashAdView.this.unitId)));
                AdListener2 receiver = SplashAdView.this.listener;
                if (receiver != null) {
                    receiver.onAdDisplayed(SplashAdView.this);
                }
            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(SplashAdView.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(SplashAdView.this.unitId)));
            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(SplashAdView.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(SplashAdView.this.unitId)));
            }

            // Reports the close only once, then finishes the show.
            public final void handleDismiss() {
                if (this.dismissPending.compareAndSet(true, false)) {
                    AdEvent.reportShow$default(SplashAdView.this, SplashAdView.this, null, 2, null);
                    AdListener2 receiver = SplashAdView.this.listener;
                    if (receiver != null) {
                        receiver.onAdHidden(SplashAdView.this);
                    }
                    AdListener2 receiver2 = SplashAdView.this.listener;
                    if (receiver2 != null) {
                        receiver2.onAdDismissed();
                    }
                }
                SplashAdView.this.finishShow();
            }
        };
        state2.splashHandler.setSplashShowListener(state2.showListener);
        SplashAdWrapper state3 = this.state2.getValue();
        state3.preload();
    }

}
