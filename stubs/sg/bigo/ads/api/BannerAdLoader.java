// Stand-in for Bigo's banner loader (not rebuilt): load calls the listener back with a banner for the slot,
// or an error for slots in BigoAdSdk.failingSlots.
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;

public class BannerAdLoader {
    private final AdLoadListener<BannerAd> listener;

    BannerAdLoader(AdLoadListener<BannerAd> listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        BigoAdSdk.deliver(request.slotId, listener, () -> new BannerAd(request.slotId, BigoAdSdk.price));
    }

    public static class Builder {
        private AdLoadListener<BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}
