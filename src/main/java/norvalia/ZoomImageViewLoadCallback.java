/*
 * Last stage of the zoom image chain. It puts the bitmap loaded from the picture's file path into
 * the PictureView; a failure leaves the earlier image in place.
 */
package norvalia;

import android.graphics.Bitmap;

import app.image2.ImageListener;

public final class ZoomImageViewLoadCallback implements ImageListener {

    public final PictureView imageView;

    public ZoomImageViewLoadCallback(PictureView imageView) {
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
