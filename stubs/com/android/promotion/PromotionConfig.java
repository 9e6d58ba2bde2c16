// Replacement of the promotion SDK's PromotionConfig (com.android.promotion): its observer and debug flag.
package com.android.promotion;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PromotionConfig {
    Function2<? super String, ? super Bundle, Unit> observer;
    boolean debug;

    private PromotionConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final PromotionConfig config = new PromotionConfig();

        public Builder observe(Function2<? super String, ? super Bundle, Unit> observer) {
            config.observer = observer;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public PromotionConfig build() {
            return config;
        }
    }
}
