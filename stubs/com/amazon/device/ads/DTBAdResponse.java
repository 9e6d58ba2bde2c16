// Stand-in for Amazon APS's bid response (not rebuilt): the slot it answers.
package com.amazon.device.ads;

public class DTBAdResponse {
    private final String slotUUID;

    public DTBAdResponse(String slotUUID) {
        this.slotUUID = slotUUID;
    }

    @Override
    public String toString() {
        return "DTBAdResponse{" + slotUUID + "}";
    }
}
