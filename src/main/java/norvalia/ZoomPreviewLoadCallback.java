/*
 * Second stage of the zoom image chain. It receives the mid-sized image for a page's PictureView,
 * then requests the full file path with a ZoomImageViewLoadCallback, so each larger image replaces
 * the smaller one in the same view.
 */
package norvalia;

import android.graphics.Bitmap;

import app.image2.ImageListener;
import app.picture.PictureModel;

public final class ZoomPreviewLoadCallback implements ImageListener {

    public final ZoomPictureScrollerView scroller;
    public final PictureView imageView;
    public final PictureModel picture;

    public ZoomPreviewLoadCallback(PictureModel picture, ZoomPictureScrollerView scroller, PictureView imageView) {
        this.scroller = scroller;
        this.imageView = imageView;
        this.picture = picture;
    }

    @Override
    public final void onLoadStart() {

    }

    @Override
    public final void onLoaded(Bitmap bitmap) {

        imageView.setImageBitmap(bitmap);

        scroller.imageManager.load(picture.getFilePath(), new ZoomImageViewLoadCallback(imageView));
    }

    @Override
    public final void onLoadFailed() {
        // A failed mid-sized load still moves on to the full file, keeping whatever the view
        // already shows.
        scroller.imageManager.load(picture.getFilePath(), new ZoomImageViewLoadCallback(imageView));
    }
}
