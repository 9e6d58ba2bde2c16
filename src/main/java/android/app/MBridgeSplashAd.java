/*
 * Shows an MBridge splash ad over the current top activity. A lazily created MBridgeSplashHandler,
 * in bid or direct mode as isBidding reports, holds the SDK splash handler; onLoaded installs load
 * and show listeners on it and then calls preload. shouldSkip adds a new FrameLayout to the top
 * activity's decor view, keeps it through a WeakReference and shows the splash into it; finishShow
 * and onDestroy remove that container. The dismiss path is guarded by an AtomicBoolean, so hidden
 * and dismissed reach the AdListener2 at most once per show listener, and pause and resume are
 * forwarded to the SDK handler.
 */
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

public final class MBridgeSplashAd extends MBridgeBidAd {

    /**
     * Any getValue call creates the delegate, including onPause, onResume or onDestroy before a
     * load.
     */
    public final Lazy<MBridgeSplashHandler> delegateLazy;
    /**
     * Set by shouldSkip; held weakly so this ad does not keep a removed container alive.
     */
    public WeakReference<ViewGroup> containerRef;
    public AdListener2 listener;

    public MBridgeSplashAd(AdRequestConfig config) {
        super(config.adUnitId, config.tag);
        this.delegateLazy = LazyKt.lazy(() -> createDelegate(config, this));
    }

    /**
     * The payload string goes in as the handler's first argument and adUnitId as the second;
     * isBidding is read when the delegate is first created.
     */
    public static final MBridgeSplashHandler createDelegate(AdRequestConfig config, MBridgeSplashAd ad) {
        String bid = JsonUtils.getPayloadString(config);
        return new MBridgeSplashHandler(bid, config.adUnitId, ad.isBidding());
    }

    public static final AdListener2 getListener(MBridgeSplashAd ad) {
        return ad.listener;
    }

    @Override
    public boolean isReady() {
        return super.isReady() && this.delegateLazy.getValue().isReady();
    }

    @Override
    public void onDestroy() {
        // The container is detached and the reference cleared only while the container is still
        // reachable; the delegate is destroyed in every case.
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
        MBridgeSplashHandler state = this.delegateLazy.getValue();
        state.destroy();
        this.listener = null;
    }

    @Override
    public void onPause() {
        // Forwards to the SDK splash handler held by the delegate.
        this.delegateLazy.getValue().splashHandler.onPause();
    }

    @Override
    public void onResume() {
        this.delegateLazy.getValue().splashHandler.onResume();
    }

    @Override
    public boolean shouldSkip() {
        Activity activity = BasementManager.INSTANCE.getTopActivity();
        // With no activity to host the splash, the ids are logged and false is returned without
        // showing anything.
        if (activity == null) {
            LogUtil.INSTANCE.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.IMPL.decrypt(new byte[]{},
                            new byte[]{}) + this.placementId + StringDecoder.IMPL.decrypt(new byte[]{},
                            new byte[]{}) + this.unitId + StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{}));
            return false;
        }
        // Each show creates a new container, and the weak reference now points to it.
        ViewGroup container = new FrameLayout(activity);
        this.containerRef = new WeakReference<>(container);
        View decorView = activity.getWindow().getDecorView();
        ViewGroup viewGroup = decorView instanceof ViewGroup ? (ViewGroup) decorView : null;
        // If the decor view is not a ViewGroup, the container is never attached, but the show is
        // still requested and true is returned.
        if (viewGroup != null) {
            viewGroup.addView(container);
        }
        MBridgeSplashHandler state = this.delegateLazy.getValue();
        state.showInView(container);
        return true;
    }

    @Override
    public String getCategory() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public BidResponsed getBidResponse() {
        return this.delegateLazy.getValue().bidResponse;
    }

    public final MBridgeSplashHandler getDelegate() {
        return this.delegateLazy.getValue();
    }

    @Override
    public BaseAd copyWith(AdListener2 listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onLoaded(AdFormat b) {
        this.loaded = true;
        MBridgeSplashHandler state = this.delegateLazy.getValue();
        state.loadListener = new MBSplashLoadListener() {
            @Override
            public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean support) {
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(MBridgeSplashAd.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(MBridgeSplashAd.this.unitId)));
            }

            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String error, int i) {
                // Load failures use code 801 both for the report and for the callback.
                MBridgeSplashAd.this.reportError(MBridgeSplashAd.this, 801, error, null, null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        LogMessageBuilder.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(MBridgeSplashAd.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(MBridgeSplashAd.this.unitId), error));
                AdListener2 receiver = MBridgeSplashAd.this.listener;
                if (receiver != null) {
                    receiver.onAdLoadFailed(801, error);
                }
            }

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds, int i) {
                BaseAd.recordLoadedDefault(MBridgeSplashAd.this, null, 1, null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(MBridgeSplashAd.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(MBridgeSplashAd.this.unitId)));
                AdListener2 listener = MBridgeSplashAd.this.listener;
                if (listener != null) {
                    listener.onAdLoaded(MBridgeSplashAd.this);
                }
            }
        };
        state.splashHandler.setSplashLoadListener(state.loadListener);
        MBridgeSplashHandler state2 = this.delegateLazy.getValue();
        state2.showListener = new MBSplashShowListener() {

            // Starts true and belongs to this show listener, so each onLoaded call begins with a
            // fresh guard.
            public AtomicBoolean dismissPending = new AtomicBoolean(true);

            @Override
            public void onAdClicked(MBridgeIds mBridgeIds) {
                // A click is reported through reportResult before the callback is told.
                MBridgeSplashAd.this.reportResult(MBridgeSplashAd.this, null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(MBridgeSplashAd.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(MBridgeSplashAd.this.unitId)));
                AdListener2 receiver = MBridgeSplashAd.this.listener;
                if (receiver != null) {
                    receiver.onAdClicked(MBridgeSplashAd.this);
                }
            }

            @Override
            public void onAdTick(MBridgeIds mBridgeIds, long timeLeft) {
                // Ticks are only logged, with the time left added at the end.
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.IMPL.decrypt(new byte[]{},
                        new byte[]{}) + b.getId() + StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{}) + MBridgeSplashAd.this.placementId + StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{}) + MBridgeSplashAd.this.unitId + StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{}) + timeLeft);
            }

            @Override
            public void onDismiss(MBridgeIds mBridgeIds, int type) {
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(MBridgeSplashAd.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(MBridgeSplashAd.this.unitId)));
                handleDismiss();
            }

            @Override
            public void onShowFailed(MBridgeIds mBridgeIds, String msg) {
                // A show failure reports 901 and removes the container, but does not send hidden
                // or dismissed.
                MBridgeSplashAd.this.reportErrorDetail(MBridgeSplashAd.this, 901, msg, null, null, null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        LogMessageBuilder.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(MBridgeSplashAd.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(MBridgeSplashAd.this.unitId), msg));
                AdListener2 receiver = MBridgeSplashAd.this.listener;
                if (receiver != null) {
                    receiver.onAdDisplayFailed(901, msg);
                }
                MBridgeSplashAd.this.finishShow();
            }

            @Override
            public void onShowSuccessed(MBridgeIds mBridgeIds) {
                BaseAd.recordImpressionDefault(MBridgeSplashAd.this, null, 1, null);
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(MBridgeSplashAd.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(MBridgeSplashAd.this.unitId)));
                AdListener2 receiver = MBridgeSplashAd.this.listener;
                if (receiver != null) {
                    receiver.onAdDisplayed(MBridgeSplashAd.this);
                }
            }

            @Override
            public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(MBridgeSplashAd.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(MBridgeSplashAd.this.unitId)));
            }

            @Override
            public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {
                LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        DecryptAppender.append(StringDecoder.IMPL, new byte[]{}, new byte[]{},
                                new StringBuilder().append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(b.getId()).append(StringDecoder.IMPL.decrypt(new byte[]{},
                                        new byte[]{})).append(MBridgeSplashAd.this.placementId).append(StringDecoder.IMPL.decrypt(new byte[]{}, new byte[]{})).append(MBridgeSplashAd.this.unitId)));
            }

            // Reports the close only once, then finishes the show.
            public final void handleDismiss() {
                // The first dismiss turns the flag from true to false and reports; a second finds
                // it false and skips the reports but still calls finishShow, which does nothing
                // once the container is detached.
                if (this.dismissPending.compareAndSet(true, false)) {
                    MBridgeSplashAd.this.reportStatus(MBridgeSplashAd.this, null);
                    AdListener2 receiver = MBridgeSplashAd.this.listener;
                    if (receiver != null) {
                        receiver.onAdHidden(MBridgeSplashAd.this);
                    }
                    AdListener2 receiver2 = MBridgeSplashAd.this.listener;
                    if (receiver2 != null) {
                        receiver2.onAdDismissed();
                    }
                }
                MBridgeSplashAd.this.finishShow();
            }
        };
        state2.splashHandler.setSplashShowListener(state2.showListener);
        MBridgeSplashHandler state3 = this.delegateLazy.getValue();
        // Preload comes last so both listeners are in place before any SDK callback.
        state3.preload();
    }


    // The splash's container leaves the window once the show is over.
    public final void finishShow() {
        // The reference is not cleared here, and a container that has already been collected or
        // detached is skipped.
        WeakReference<ViewGroup> ref = this.containerRef;
        ViewGroup container = ref != null ? ref.get() : null;
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }
}
