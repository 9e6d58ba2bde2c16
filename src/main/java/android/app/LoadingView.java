/*
 * Contract for showing a loading indicator, dismissing it, and reporting completion.
 */
package android.app;

import android.content.Context;

public interface LoadingView {
    void showLoading(final Context context, final LoadingCallback callback);
    void dismissLoading();

    interface LoadingCallback {
        void onFinished();
    }
}
