/*
 * Receives a rewarded ad's callbacks; besides load, show, click and close, onReward reports the
 * reward for that ad.
 */
package com.android.content.advertise.listener;

import com.android.content.advertise.loader.RewardAdvertise;

public interface RewardAdvertiseListener {
    void onLoadSuccess(RewardAdvertise ad);

    void onLoadFail(RewardAdvertise ad, int code, String message);

    void onShowSuccess(RewardAdvertise ad);

    void onShowFail(RewardAdvertise ad, int code, String message);

    void onClick(RewardAdvertise ad);

    void onClose(RewardAdvertise ad);

    void onReward(RewardAdvertise ad);
}
