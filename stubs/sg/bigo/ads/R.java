// Stand-in for the Bigo Ads SDK's resources (not rebuilt): its ad-label drawable points at a framework icon.
package sg.bigo.ads;

public final class R {
    public static final class drawable {
        public static int bigo_ad_ic_ad_label = android.R.drawable.ic_menu_info_details;
    }
}
