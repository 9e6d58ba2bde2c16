/*
 * Modal dialog that shows a SpinnerDrawable centred on a transparent window. Showing it starts the
 * spinner and a three-second timer, and until that timer ends the back key and outside touches
 * cannot close it. Dismissing it stops the timer and the spinner, then calls the listener once and
 * drops it.
 */
package android.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 加载中的弹框
 */
public final class LoadingDialog extends android.app.Dialog {
    /**
     * At most one timer is live at a time, because startCancelTimer cancels any previous one and
     * cancelTimer clears this field.
     */
    public CountDownTimer timer;

    /**
     * Set to null after dismiss calls it, so a second dismiss does not notify the callback again.
     */
    public LoadingView.LoadingCallback listener;

    public LoadingDialog(Context context) {
        super(context);
    }

    public final SpinnerDrawable loadingDrawable = new SpinnerDrawable();

    public final void setListener(LoadingView.LoadingCallback loadingCallback) {
        this.listener = loadingCallback;
    }

    public final void startLoading() {
        loadingDrawable.startAnimation();
    }

    public final void stopLoading() {
        loadingDrawable.stopAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here keeps a pending timer from making an already dismissed dialog
        // cancelable.
        cancelTimer();
        loadingDrawable.stopAnimation();
        if (listener != null) {
            listener.onFinished();
        }
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.view.Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            dialogWindow.setBackgroundDrawable(colorDrawable);
        }
        // Android requires window features to be requested before content is set, so this has to
        // come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        ImageView loadingView = new ImageView(getContext());
        // Width and height both take the drawable's size, in pixels, so the spinner sits in a
        // square.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(loadingDrawable.size, loadingDrawable.size);
        loadingView.setLayoutParams(layoutParams);
        loadingView.setImageDrawable(loadingDrawable);

        RelativeLayout rootView = new RelativeLayout(getContext());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setGravity(Gravity.CENTER);

        rootView.addView(loadingView);
        // Starts non-cancelable; the timer's onFinish lifts both restrictions after 3000 ms.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }

    @Override
    public void show() {
        super.show();
        // Every call to show restarts the full three-second wait, even if the dialog was already
        // cancelable.
        this.startCancelTimer();
        this.loadingDrawable.startAnimation();
    }

    /** Makes the dialog cancelable once three seconds have passed. */
    public final void startCancelTimer() {
        // Cancelling the old timer first keeps a second start from leaving an older countdown
        // running.
        if (timer != null) {
            timer.cancel();
        }
        // The interval equals the total time, so only onFinish does any work; onTick is left
        // empty.
        CountDownTimer currentTimer = new CountDownTimer(3000, 3000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                setCancelable(true);
                setCanceledOnTouchOutside(true);
            }
        };
        currentTimer.start();
        this.timer = currentTimer;
    }

    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

}
