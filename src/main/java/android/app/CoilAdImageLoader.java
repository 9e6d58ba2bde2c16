/*
 * Loads an image URL into an ImageView through Coil's app-wide loader with a crossfade; a null
 * view is ignored, and enqueue returns at once while loading runs asynchronously.
 */
package android.app;

import android.widget.ImageView;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.android.content.advertise.AdImageLoader;

public final class CoilAdImageLoader implements AdImageLoader {
    @Override
    public void load(ImageView view, String url) {
        if (view == null) {
            return;
        }
        ImageLoader loader = Coil.imageLoader(view.getContext());
        loader.enqueue(new ImageRequest.Builder(view.getContext())
                .data(url)
                .target(view)
                .crossfade(true)
                .build());
    }
}
