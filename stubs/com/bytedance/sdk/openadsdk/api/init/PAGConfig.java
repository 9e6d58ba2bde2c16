// Stand-in for Pangle's init config (not rebuilt).
package com.bytedance.sdk.openadsdk.api.init;

/**
 * debugLog is kept but turns on no logging, unlike in Pangle.
 */
public class PAGConfig {
    final String appId;
    final boolean debugLog;

    PAGConfig(Builder builder) {
        this.appId = builder.appId;
        this.debugLog = builder.debugLog;
    }

    public static class Builder {
        private String appId;
        private boolean debugLog;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
