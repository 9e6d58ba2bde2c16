// Replacement of the user-model SDK's InitConfig (com.sdk.user.model): the settings its callers pass.
package com.sdk.user.model;

public final class InitConfig {
    boolean debug;
    int adsVersion;
    String adsVersionName = "";
    int basementVersion;
    String basementVersionName = "";

    private InitConfig() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final InitConfig config = new InitConfig();

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder adsVersion(int version) {
            config.adsVersion = version;
            return this;
        }

        public Builder adsVersionName(String name) {
            config.adsVersionName = name;
            return this;
        }

        public Builder basementVersion(int version) {
            config.basementVersion = version;
            return this;
        }

        public Builder basementVersionName(String name) {
            config.basementVersionName = name;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
