// Stand-in for Bigo's native ad (not rebuilt): texts naming the slot, an image creative; registering its views
// reports an impression.
package sg.bigo.ads.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import sg.bigo.ads.BigoAdSdk;

public class NativeAd extends Ad {
    public enum CreativeType {
        IMAGE,
        VIDEO
    }

    NativeAd(String slotId, double price) {
        super(slotId, price);
    }

    public String getTitle() {
        return slotId;
    }

    public String getDescription() {
        return "Stand-in ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getWarning() {
        return "";
    }

    public String getAdvertiser() {
        return "Stand-in";
    }

    /**
     * Always IMAGE here; Bigo reports the loaded creative's type.
     */
    public CreativeType getCreativeType() {
        return CreativeType.IMAGE;
    }

    public VideoController getVideoController() {
        return null;
    }

    /**
     * All views are ignored; an impression is posted at once.
     */
    public void registerViewForInteraction(ViewGroup container, MediaView mediaView, ImageView iconView,
                                           AdOptionsView optionsView, List<View> clickableViews) {
        BigoAdSdk.post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdImpression();
            }
        });
    }
}
