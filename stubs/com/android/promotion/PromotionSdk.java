// Replacement of the promotion SDK (com.android.promotion): keeps the promotion strategy that the A/B config
// names, and tells the app's observer when it changes.
package com.android.promotion;

import android.app.Application;
import android.os.Bundle;

public final class PromotionSdk {
    public static final String VERSION_NAME = "1.0";

    private static PromotionConfig config;
    private static String strategy = "";

    private PromotionSdk() {
    }

    public static synchronized void init(Application application, PromotionConfig promotionConfig) {
        config = promotionConfig;
    }

    public static void replaceStrategy(String newStrategy) {
        PromotionConfig observed;
        synchronized (PromotionSdk.class) {
            String value = newStrategy == null ? "" : newStrategy;
            if (value.equals(strategy)) return;
            strategy = value;
            observed = config;
        }
        if (observed != null && observed.observer != null) {
            Bundle bundle = new Bundle();
            bundle.putString("strategy", strategy);
            observed.observer.invoke("strategy_replaced", bundle);
        }
    }

    public static synchronized String getStrategy() {
        return strategy;
    }
}
