/*
 * Receives a banner ad's load, show, click and close events; only a failed load passes a plain
 * Object instead of the banner.
 */
package com.android.content.advertise.listener;

import com.android.content.advertise.loader.BannerAdvertise;

public interface BannerAdvertiseListener {
    void onLoadSuccess(BannerAdvertise ad);

    void onLoadFail(Object ad, int code, String message);

    void onShowSuccess(BannerAdvertise ad);

    void onShowFail(BannerAdvertise ad, int code, String message);

    void onClick(BannerAdvertise ad);

    void onClose(BannerAdvertise ad);
}
