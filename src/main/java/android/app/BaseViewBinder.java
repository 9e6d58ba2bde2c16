/*
 * Binds a view container to its params once, driven by ad callbacks, then lets go of both. Each
 * callback checks the pending flag. The first load or unavailability that finds the container
 * attached and visible, or the first enabled state change, clears pending, calls the subclass bind
 * with no code or message, and then calls release. A display clears pending and releases without
 * binding. A load failure, other than codes 814 and 815, binds with its code and message. Release
 * runs onDestroy and then nulls the container and params.
 */
package android.app;

import android.view.View;
import android.view.ViewGroup;

import com.android.content.log.LogUtil;

import java.util.Map;

/**
 * 通用 Binder。
 * 负责基础视图跟广告可用性的关联。
 */
public abstract class BaseViewBinder implements AdListener2 {

    /**
     * Null after release, so a later load or unavailability callback finds no parent and skips
     * binding.
     */
    public ViewGroup container;
    public Map<String, ? extends Object> params;
    /**
     * True from construction until the first bind-and-release or display, so the success bind
     * happens at most once.
     */
    public boolean pending;

    public BaseViewBinder(ViewGroup container, Map<String, ? extends Object> params) {
        this.container = container;
        this.params = params;
        this.pending = true;
    }

    @Override
    public final void onAdLoaded(BaseAd ad) {
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
        View convertView = this.container;
        // Binding on load needs the container attached to a parent and visible (0 is
        // View.VISIBLE). Otherwise pending stays true, so a later onStateChanged(true) can still
        // bind.
        if ((convertView != null ? convertView.getParent() : null) != null) {
            convertView = this.container;
            if (convertView != null) {
                if (convertView.getVisibility() == 0) {
                    if (this.pending) {
                        // Cleared before bind, so any callback reached from inside bind sees
                        // pending false and does not bind again.
                        this.pending = false;
                        // Mask 12 has bits 4 and 8 set, so the static helper nulls both code and
                        // message and the subclass sees a bind with no error.
                        bind(this, this.container, this.params, null, null, 12, null);
                        this.release();
                    }
                }

            }
        }

    }

    @Override
    public final void onAdLoadFailed(int key, String key2) {
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), LogMessageBuilder.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, DecryptIntAppender.appendDecrypted(StringDecoder.decoder, new byte[]{}, new byte[]{}, new StringBuilder(), key), key2));
        // Codes 814 and 815 are only logged. Any other code binds as a failure.
        if (key == 814 || key == 815) {
            LogUtil.INSTANCE.v(StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
        } else {
            if (this.pending) {
                ViewGroup ctnr = this.container;
                // The failure bind clears no flag and releases nothing, so a later load,
                // unavailability or enabled change can still run the success bind.
                bind(ctnr, this.params, key, key2);
            }

        }
    }

    @Override
    public void onAdUnavailable(BaseAd ad) {
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}));
        View convertView = this.container;
        // Uses the same attached-and-visible gate as onAdLoaded.
        if ((convertView != null ? convertView.getParent() : null) != null) {
            convertView = this.container;
            if (convertView != null) {
                if (convertView.getVisibility() == 0) {
                    if (this.pending) {
                        this.pending = false;
                        bind(this, this.container, this.params, null, null, 12, null);
                        this.release();
                    }
                }

            }
        }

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
        // A display uses up the pending bind: the views are released and bind is never called.
        if (this.pending) {
            this.pending = false;
            this.release();
        }

    }

    @Override
    public final void onAdHidden(BaseAd ad) {
    }

    @Override
    public void onAdDismissed() {
        // Runs whatever the pending state is, so onDestroy is called again on every dismissal.
        this.release();
    }

    @Override
    public final void onAdDisplayFailed(int code, String message) {
    }

    @Override
    public final void onAdExpired(BaseAd ad) {
    }

    @Override
    public final void onStateChanged(boolean enabled) {
        LogUtil.INSTANCE.v(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decoder.decrypt(new byte[]{}, new byte[]{}) + enabled);
        // Only an enabled change binds, and it checks neither attachment nor visibility. A
        // disabled change does nothing.
        if (this.pending && enabled) {
            this.pending = false;
            bind(this, this.container, this.params, null, null, 12, null);
            this.release();
        }

    }

    public abstract void bind(ViewGroup container, Map<String, ? extends Object> params, Integer code, String message);

    public abstract void onDestroy();

    /**
     * Calls onDestroy while container and params are still set, then nulls them, so the getters
     * return null afterwards.
     */
    public final void release() {
        this.onDestroy();
        this.container = null;
        this.params = null;
    }

    /**
     * Throws if marker is non-null. Bit 4 of mask replaces code with null and bit 8 replaces
     * message with null: mask 12 clears both, mask 4 keeps message.
     */
    public static void bind(BaseViewBinder binder, ViewGroup container, Map params, Integer code, String message, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            if ((mask & 4) != 0) {
                code = null;
            }

            if ((mask & 8) != 0) {
                message = null;
            }

            binder.bind(container, params, code, message);
        }
    }

    public final ViewGroup getContainer() {
        return this.container;
    }

    public final void setContainer(ViewGroup container) {
        this.container = container;
    }

    public final Map<String, Object> getParams() {
        // Unchecked cast of the same map held in params.
        return (Map) this.params;
    }

    public final void setParams(Map<String, ? extends Object> params) {
        this.params = params;
    }
}
