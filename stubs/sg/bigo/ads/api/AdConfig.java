// Stand-in for Bigo's init config (not rebuilt).
package sg.bigo.ads.api;

/**
 * Holds the app id and debug flag that its Builder sets.
 */
public class AdConfig {
    final String appId;
    final boolean debug;

    AdConfig(Builder builder) {
        this.appId = builder.appId;
        this.debug = builder.debug;
    }

    public static class Builder {
        private String appId;
        private boolean debug;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
