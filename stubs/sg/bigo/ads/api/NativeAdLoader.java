// Stand-in for Bigo's native loader (not rebuilt): load calls the listener back with an ad for the slot, or an
// error for slots in BigoAdSdk.failingSlots.
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;

public class NativeAdLoader {
    private final AdLoadListener<NativeAd> listener;

    NativeAdLoader(AdLoadListener<NativeAd> listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        BigoAdSdk.deliver(request.slotId, listener, () -> new NativeAd(request.slotId, BigoAdSdk.price));
    }

    public static class Builder {
        private AdLoadListener<NativeAd> listener;

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(listener);
        }
    }
}
