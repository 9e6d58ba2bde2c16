// Replacement of the user-model SDK's AdDisplay (com.sdk.user.model): one ad display and its revenue.
package com.sdk.user.model;

public final class AdDisplay {
    String id = "";
    String mediation = "";
    String network = "";
    String type = "";
    String placement = "";
    double revenue;
    long time = System.currentTimeMillis();

    private AdDisplay() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final AdDisplay display = new AdDisplay();

        public Builder id(String id) {
            display.id = id == null ? "" : id;
            return this;
        }

        public Builder mediation(String mediation) {
            display.mediation = mediation == null ? "" : mediation;
            return this;
        }

        public Builder network(String network) {
            display.network = network == null ? "" : network;
            return this;
        }

        public Builder type(Object type) {
            display.type = type == null ? "" : String.valueOf(type);
            return this;
        }

        public Builder placement(String placement) {
            display.placement = placement == null ? "" : placement;
            return this;
        }

        public Builder revenue(double revenue) {
            display.revenue = revenue;
            return this;
        }

        public AdDisplay build() {
            return display;
        }
    }
}
