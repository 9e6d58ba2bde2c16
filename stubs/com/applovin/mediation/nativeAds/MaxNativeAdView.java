// Stand-in for AppLovin MAX's native ad view (not rebuilt): inflates the binder's layout, if any, and puts the
// ad's title into the title view.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        if (binder != null && binder.layoutResourceId > 0) {
            LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
        }
    }

    void render(String title) {
        View view = binder != null && binder.titleTextViewId > 0 ? findViewById(binder.titleTextViewId) : null;
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }
}
