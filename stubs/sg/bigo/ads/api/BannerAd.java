// Stand-in for Bigo's banner ad (not rebuilt): gives an empty view and reports an impression when it is taken.
package sg.bigo.ads.api;

import android.view.View;
import android.widget.FrameLayout;

import sg.bigo.ads.BigoAdSdk;

public class BannerAd extends Ad {
    private View adView;

    BannerAd(String slotId, double price) {
        super(slotId, price);
    }

    public View adView() {
        if (adView == null) {
            adView = new FrameLayout(BigoAdSdk.context);
            BigoAdSdk.post(() -> {
                if (interactionListener != null) {
                    interactionListener.onAdImpression();
                }
            });
        }
        return adView;
    }
}
