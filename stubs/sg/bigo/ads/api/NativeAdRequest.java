// Stand-in for Bigo's native request (not rebuilt).
package sg.bigo.ads.api;

/**
 * Carries the slot id that NativeAdLoader loads.
 */
public class NativeAdRequest {
    final String slotId;

    NativeAdRequest(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(slotId);
        }
    }
}
