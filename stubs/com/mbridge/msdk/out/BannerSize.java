// Stand-in for Mintegral's banner size (not rebuilt).
package com.mbridge.msdk.out;

public class BannerSize {
    /**
     * Only the standard type is defined here; Mintegral's class also defines other type constants,
     * such as the large and medium ones.
     */
    public static final int STANDARD_TYPE = 4;

    private final int type;
    private final int width;
    private final int height;

    public BannerSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
