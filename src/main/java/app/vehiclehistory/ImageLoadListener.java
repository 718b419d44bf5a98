/*
 * Puts a bitmap loaded for one of VehicleHistoryFragment's link images into that ImageView. Only
 * onLoaded acts; load start and failure are ignored, so a failed load leaves the view unchanged.
 */
package app.vehiclehistory;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image2.ImageListener;

/**
 * Listener for image loading.
 */
public final class ImageLoadListener implements ImageListener {

    /**
     * Fragment.
     */
    public final VehicleHistoryFragment fragment;

    /**
     * Imageview.
     */
    public final ImageView imageView;

    //=========================================================
    // Constructor
    //=========================================================

    /**
     * Constructor.
     * @param fragment fragment.
     * @param imageView imageview.
     */
    public ImageLoadListener(VehicleHistoryFragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    //=========================================================
    // ImageListener Impl
    //=========================================================

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        // The activity check stops a late reply from touching views after the fragment's activity
        // is no longer active.
        if (fragment.isActivityActive()) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onLoadFailed() {
    }
}
