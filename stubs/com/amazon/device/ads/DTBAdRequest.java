// Stand-in for Amazon APS's bid request (not rebuilt): answers the callback on the main thread with a
// response for the slot, or a no-fill error for slots in AdRegistration.failingSlots.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest(Context context, DTBAdNetworkInfo networkInfo) {
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        String slot = sizes.length > 0 ? sizes[0].getSlotUUID() : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slot == null || AdRegistration.failingSlots.contains(slot)) {
                callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No fill"));
            } else {
                callback.onSuccess(new DTBAdResponse(slot));
            }
        });
    }
}
