/*
 * First stage of the ZoomPictureScrollerView image chain. It handles the thumbnail load for one
 * page's PictureView, then asks the scroller's imageManager for the mid-sized image with a
 * ZoomPreviewLoadCallback, whether the thumbnail succeeded or failed.
 */
package norvalia;

import android.graphics.Bitmap;

import app.image2.ImageListener;
import app.picture.PictureModel;

public final class ZoomFullSizeLoadCallback implements ImageListener {

    public final ZoomPictureScrollerView scroller;
    public final PictureView imageView;
    public final PictureModel picture;

    public ZoomFullSizeLoadCallback(PictureModel picture, ZoomPictureScrollerView scroller, PictureView imageView) {
        this.scroller = scroller;
        this.imageView = imageView;
        this.picture = picture;
    }

    @Override
    public final void onLoadStart() {

    }

    @Override
    public final void onLoaded(Bitmap bitmap) {

        // Unlike FullSizeLoadCallback, this leaves unchanged the scale type that the adapter chose
        // from the portrait flag.
        imageView.setImageBitmap(bitmap);

        scroller.imageManager.load(picture.getMidSizedPath(),
                new ZoomPreviewLoadCallback(picture, scroller, imageView));
    }

    @Override
    public final void onLoadFailed() {
        scroller.imageManager.load(picture.getMidSizedPath(),
                new ZoomPreviewLoadCallback(picture, scroller, imageView));
    }
}
