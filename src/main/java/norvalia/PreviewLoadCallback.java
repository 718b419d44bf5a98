/*
 * Second stage of the PictureScrollerView image chain. It shows the mid-sized image in the page's
 * ImageView, then requests the picture's file path with an ImageViewLoadCallback that draws the
 * final image into the same view.
 */
package norvalia;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.image2.ImageListener;
import app.picture.PictureModel;

public final class PreviewLoadCallback implements ImageListener {

    public final PictureScrollerView scroller;
    public final ImageView imageView;
    public final PictureModel picture;

    public PreviewLoadCallback(ImageView imageView, PictureModel picture, PictureScrollerView scroller) {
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

        scroller.imageManager.load(picture.getFilePath(), new ImageViewLoadCallback(imageView));
    }

    @Override
    public final void onLoadFailed() {
        // On failure, the chain still goes on to the full file, and the thumbnail or placeholder
        // stays until that file arrives.
        scroller.imageManager.load(picture.getFilePath(), new ImageViewLoadCallback(imageView));
    }
}
