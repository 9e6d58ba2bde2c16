/*
 * Loads the image at a URL into an ImageView for an ad.
 */
package com.android.content.advertise;

import android.widget.ImageView;

public interface AdImageLoader {
    void load(ImageView view, String url);
}
