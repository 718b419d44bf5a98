/*
 * Receives the outcome of the cyberixImage load started by VehicleDetailsFragment. It carries the
 * fragment and the link URL that a later tap on the image opens.
 */
package app.vehicle;

import android.graphics.Bitmap;
import android.view.View;

import app.image2.ImageListener;

/**
 * Reveals the Cyberix image and row once the bitmap arrives. A failed load leaves both hidden.
 */
public final class ImageLoadCallback implements ImageListener {

    public final VehicleDetailsFragment fragment;
    public final String url;

    public ImageLoadCallback(VehicleDetailsFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void onLoadStart() {
    }

    @Override
    public final void onLoadFailed() {
    }

    @Override
    public final void onLoaded(Bitmap bitmap) {
        // The load can finish after the fragment's activity is gone, so the views are then left
        // untouched.
        if (!fragment.isActivityActive())
            return;

        fragment.cyberixImage.setImageBitmap(bitmap);
        // The click listener reads the url back from this callback.
        fragment.cyberixImage.setOnClickListener(new CyberixImageClickListener(this));
        fragment.cyberixRow.setVisibility(View.VISIBLE);
        fragment.cyberixImage.setVisibility(View.VISIBLE);
    }
}
