/*
 * Image-load listener that shows a loaded bitmap in the ImageView given at construction; the start
 * and failure callbacks do nothing, so on failure the view keeps whatever it already showed.
 */
package app.payonline;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image2.ImageListener;

public final class ImageViewTarget implements ImageListener {
    public final ImageView imageView;

    @Override
    public final void onLoadStart() {

    }

    public ImageViewTarget(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override // app.image2.ImageListener
    public final void onLoaded(Bitmap bitmap) {
        this.imageView.setImageBitmap(bitmap);
    }

    @Override // app.image2.ImageListener
    public final void onLoadFailed() {
    }
}
