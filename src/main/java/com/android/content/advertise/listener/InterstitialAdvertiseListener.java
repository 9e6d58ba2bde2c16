/*
 * Receives an interstitial ad's callbacks: load and show, each succeeding or failing with a code
 * and message, then click and close.
 */
package com.android.content.advertise.listener;

import com.android.content.advertise.loader.InterstitialAdvertise;

public interface InterstitialAdvertiseListener {
    void onLoadSuccess(InterstitialAdvertise ad);

    void onLoadFail(InterstitialAdvertise ad, int code, String message);

    void onShowSuccess(InterstitialAdvertise ad);

    void onShowFail(InterstitialAdvertise ad, int code, String message);

    void onClick(InterstitialAdvertise ad);

    void onClose(InterstitialAdvertise ad);
}
