package com.android.content.listener;

/** Told when the A/B config has arrived, or could not be had. */
public interface AbListener {
    void onSuccess();

    void onFailed(String code, String msg);
}
