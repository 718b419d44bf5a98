/*
 * Final stage of the PictureScrollerView image chain. It shows the bitmap loaded from the
 * picture's file path and starts nothing further; on failure, the image from the earlier stage
 * stays in place.
 */
package norvalia;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image2.ImageListener;

public final class ImageViewLoadCallback implements ImageListener {

    public final ImageView imageView;

    public ImageViewLoadCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onLoadStart() {

    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public final void onLoadFailed() {

    }
}
