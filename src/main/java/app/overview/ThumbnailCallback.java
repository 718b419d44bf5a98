package app.overview;

import android.graphics.Bitmap;

import app.image2.ImageListener;

/**
 * Shows the search result's thumbnail in the general block until the vehicle's own picture comes.
 */
public final class ThumbnailCallback implements ImageListener {
    public final GeneralDetailsHolder holder;

    public ThumbnailCallback(GeneralDetailsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        holder.thumbnailImage.setImageBitmap(bitmap);
    }
}
