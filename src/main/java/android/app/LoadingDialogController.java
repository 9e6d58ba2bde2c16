/*
 * Keeps at most one LoadingDialog: showLoading opens a new one only when none exists or the
 * current one is hidden, and dismissLoading closes and forgets it.
 */
package android.app;

import android.content.Context;

public final class LoadingDialogController implements LoadingView {
    public LoadingDialog dialog;

    @Override
    public void dismissLoading() {
        LoadingDialog loadingDialog = dialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cleared even when no dialog existed, so the next showLoading builds a fresh one.
        this.dialog = null;
    }

    @Override
    public void showLoading(Context context, LoadingView.LoadingCallback listener) {
        LoadingDialog loadingDialog = this.dialog;
        // While a dialog is showing, a further showLoading call does nothing, and its listener is
        // dropped.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            LoadingDialog loadingDialog2 = new LoadingDialog(context);
            this.dialog = loadingDialog2;
            loadingDialog2.listener = listener;
            loadingDialog2.show();
        }
    }
}
