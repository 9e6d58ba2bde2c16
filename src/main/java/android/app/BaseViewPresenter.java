/*
 * Drives a one-time bind of a view container from ad callbacks, like the binder, and adds a
 * finished flag and an onComplete hook. A load binds and keeps the views. A load failure binds
 * with its code and message and then releases. A display or display failure releases without
 * binding. Those three callbacks and dismissal all set finished and call onComplete. An enabled
 * state change binds and releases. A disabled one passes onConfigure a callback that runs
 * finishPending later, which calls onPrepare only if finished is still false.
 */
package android.app;

import android.view.ViewGroup;

import com.android.content.log.LogUtil;

import java.util.Map;

/**
 * 通用 Presenter。
 * 负责基础视图容器跟广告可用性的关联。
 */
public abstract class BaseViewPresenter implements AdListener2 {

    public ViewGroup container;
    public Map<String, ? extends Object> params;
    public boolean pending;
    /**
     * Set by load failure, dismissal, display and display failure. finishPending reads it to skip
     * onPrepare once one of these has arrived.
     */
    public boolean finished;

    public BaseViewPresenter(ViewGroup container, Map<String, ? extends Object> params) {
        this.container = container;
        this.params = params;
        this.pending = true;
    }

    @Override
    public final void onAdLoaded(BaseAd ad) {
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
        if (pending) {
            pending = false;
            // Unlike the binder, there is no attachment or visibility check and no release. The
            // container and params stay held until a display, dismissal or failure releases them.
            bind(this, container, params, null, null, 12, null);
        }
    }

    @Override
    public final void onAdLoadFailed(int code, String message) {
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), DecryptIntAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, new StringBuilder(), code).append(':').append(message).toString());
        if (pending) {
            pending = false;
            bind(container, params, code, message);
            release();
        }

        // Runs even when pending was already false, so onComplete can fire once for each terminal
        // callback received.
        finished = true;
        onComplete();
    }

    @Override
    public void onAdUnavailable(BaseAd ad) {
    }

    @Override
    public void onAdDismissed() {
        // Releases without checking pending, so onDestroy runs on every dismissal.
        release();
        finished = true;
        onComplete();
    }

    @Override
    public void onAdError(int code, String message) {
    }

    @Override
    public final void onAdClicked(BaseAd ad) {
    }

    @Override
    public final void onAdDisplayed(BaseAd ad) {
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
        if (pending) {
            pending = false;
            release();
        }

        finished = true;
        onComplete();
    }

    @Override
    public final void onAdHidden(BaseAd ad) {
    }

    @Override
    public final void onAdDisplayFailed(int code, String message) {
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), DecryptIntAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, new StringBuilder(), code).append(':').append(message).toString());
        if (pending) {
            pending = false;
            release();
        }

        finished = true;
        onComplete();
    }

    @Override
    public final void onAdExpired(BaseAd ad) {
    }

    @Override
    public final void onStateChanged(boolean enabled) {
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + enabled);
        if (pending) {
            if (enabled) {
                pending = false;
                bind(this, container, params, null, null, 12, null);
                this.release();
            } else {
                // Nothing is bound while the state is disabled. The subclass decides when to
                // invoke the callback, which then runs finishPending.
                this.onConfigure(() -> finishPending(this));
            }
        }
    }

    // Runs the preparation step unless already finished, then drops the pending state and the held views.
    public static final void finishPending(BaseViewPresenter presenter) {
        if (!presenter.finished) {
            presenter.onPrepare();
        }
        // Cleared even when onPrepare was skipped, so no later callback can bind.
        presenter.pending = false;
        presenter.release();
    }

    public abstract void onPrepare();

    public abstract void onConfigure(LoadingView.LoadingCallback callback);

    public abstract void bind(ViewGroup container, Map<String, ? extends Object> params, Integer code, String message);

    public abstract void onComplete();

    public abstract void onDestroy();

    /**
     * Private here, so only the callbacks and finishPending trigger it. onDestroy runs before the
     * fields are nulled.
     */
    private void release() {
        onDestroy();
        container = null;
        params = null;
    }

    /**
     * Same mask rule as the binder: bit 4 nulls code, bit 8 nulls message, and a non-null marker
     * throws.
     */
    public static void bind(BaseViewPresenter presenter, ViewGroup container, Map params, Integer code, String message, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            if ((mask & 4) != 0) {
                code = null;
            }

            if ((mask & 8) != 0) {
                message = null;
            }

            presenter.bind(container, params, code, message);
        }
    }

    public final ViewGroup getContainer() {
        return container;
    }

    public final void setContainer(ViewGroup container) {
        this.container = container;
    }

    public final Map<String, Object> getParams() {
        return (Map<String, Object>) params;
    }

    public final void setParams(Map<String, ? extends Object> params) {
        this.params = params;
    }
}
