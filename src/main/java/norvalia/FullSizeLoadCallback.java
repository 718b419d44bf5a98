/*
 * First stage of a three-step image chain for one pager page. It receives the result of loading
 * the picture's thumbnail path and, whether that succeeds or fails, starts the mid-sized load,
 * whose PreviewLoadCallback later requests the full file into the same ImageView.
 */
package norvalia;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image2.ImageListener;
import app.picture.PictureModel;

public final class FullSizeLoadCallback implements ImageListener {

    public final PictureScrollerView scroller;
    public final ImageView imageView;
    public final PictureModel picture;

    public FullSizeLoadCallback(ImageView imageView, PictureModel picture, PictureScrollerView scroller) {
        this.scroller = scroller;
        this.imageView = imageView;
        this.picture = picture;
    }

    @Override
    public final void onLoadStart() {

    }

    @Override
    public final void onLoaded(Bitmap bitmap) {

        // FIT_XY is set only on success. After a failed thumbnail, the page keeps the CENTER scale
        // type that instantiateItem gave it.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);

        scroller.imageManager.load(picture.getMidSizedPath(),
                new PreviewLoadCallback(imageView, picture, scroller));
    }

    @Override
    public final void onLoadFailed() {
        // A failure skips straight to the mid-sized stage and leaves the placeholder showing.
        scroller.imageManager.load(picture.getMidSizedPath(),
                new PreviewLoadCallback(imageView, picture, scroller));
    }
}
