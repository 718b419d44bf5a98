/*
 * Receives the result of the thumbnail load that VehicleInfoDialog.onStart starts, and puts a
 * non-null bitmap into that dialog's carImage; the start and failure events do nothing.
 */
package app.chart;

import android.graphics.Bitmap;

import app.image2.ImageListener;

/**
 * The Callback for image loading.
 */
public final class VehicleImageCallback implements ImageListener {
    public final VehicleInfoDialog dialog;

    public VehicleImageCallback(VehicleInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            // replace image with bitmap
            dialog.carImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadFailed() {
    }
}
