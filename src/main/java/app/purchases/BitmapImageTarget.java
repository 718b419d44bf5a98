/*
 * Shows a loaded bitmap in its ImageView and ignores the load start and failure events.
 */
package app.purchases;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image2.ImageListener;

public final class BitmapImageTarget implements ImageListener {
    public final ImageView imageView;

    public BitmapImageTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        // A null bitmap is ignored, so the view keeps whatever image it already showed.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onLoadFailed() {
    }
}
