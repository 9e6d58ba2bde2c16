/*
 * Receives a native ad's callbacks: load and show outcomes, with failures carrying a code and
 * message, plus click and close.
 */
package com.android.content.advertise.listener;

import com.android.content.advertise.loader.NativeAdvertise;

public interface NativeAdvertiseListener {
    void onLoadSuccess(NativeAdvertise ad);

    void onLoadFail(NativeAdvertise ad, int code, String message);

    void onShowSuccess(NativeAdvertise ad);

    void onShowFail(NativeAdvertise ad, int code, String message);

    void onClick(NativeAdvertise ad);

    void onClose(NativeAdvertise ad);
}
