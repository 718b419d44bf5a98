/*
 * Routes image-load callbacks to a single ImageView: a small placeholder is set when loading
 * starts, a loaded bitmap replaces it, and a failure changes nothing.
 */
package app.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valnevex.marketplace.R;

import app.image2.ImageListener;

public final class ImageViewTarget implements ImageListener {

    public final ImageView imageView;

    public ImageViewTarget(ImageView view) {
        imageView = view;
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onLoadStart() {
        imageView.setImageResource(R.drawable.image_placeholder_small);
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        // A null bitmap keeps whatever image is already showing.
        if (bitmap != null)
            imageView.setImageBitmap(bitmap);
    }
}
