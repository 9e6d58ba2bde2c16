// Stand-in for the attribution service's AttributionBuilder (com.android.attribution): an attribution to report.
package com.android.attribution.builder;

public final class AttributionBuilder {
    public final AttrData data;

    private AttributionBuilder(AttrData data) {
        this.data = data;
    }

    public static final class Builder {
        private String mediaSource = "";
        private String adSet = "";
        private String adGroup = "";
        private String campaign = "";

        public Builder setMediaSource(String value) {
            mediaSource = value;
            return this;
        }

        public Builder setAdSet(String value) {
            adSet = value;
            return this;
        }

        public Builder setAdGroup(String value) {
            adGroup = value;
            return this;
        }

        public Builder setCampaign(String value) {
            campaign = value;
            return this;
        }

        public AttributionBuilder build() {
            return new AttributionBuilder(new AttrData(mediaSource, adSet, adGroup, campaign));
        }
    }
}
