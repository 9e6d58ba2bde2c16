/*
 * Receives a splash ad's callbacks for load and show, each succeeding or failing with a code and
 * message, and for click and close.
 */
package com.android.content.advertise.listener;

import com.android.content.advertise.loader.SplashAdvertise;

public interface SplashAdvertiseListener {
    void onLoadSuccess(SplashAdvertise ad);

    void onLoadFail(SplashAdvertise ad, int code, String message);

    void onShowSuccess(SplashAdvertise ad);

    void onShowFail(SplashAdvertise ad, int code, String message);

    void onClick(SplashAdvertise ad);

    void onClose(SplashAdvertise ad);
}
