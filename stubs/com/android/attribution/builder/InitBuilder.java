// Stand-in for the attribution service's InitBuilder (com.android.attribution): its start settings.
package com.android.attribution.builder;

public final class InitBuilder {
    public final String host;
    public final boolean logDebug;

    private InitBuilder(String host, boolean logDebug) {
        this.host = host;
        this.logDebug = logDebug;
    }

    public static final class Builder {
        private String host = "";
        private boolean logDebug;

        public Builder setHost(String value) {
            host = value;
            return this;
        }

        public Builder setLogDebug(boolean value) {
            logDebug = value;
            return this;
        }

        public InitBuilder build() {
            return new InitBuilder(host, logDebug);
        }
    }
}
