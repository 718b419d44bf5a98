/*
 * Main-thread step that puts a loaded banner bitmap into its target's ImageView. It stretches the
 * bitmap to fill the view with FIT_XY and attaches a BannerClickListener for taps. ImageLoadTask
 * posts it both for cache hits and for fresh downloads.
 */
package banner;

import android.graphics.Bitmap;
import android.widget.ImageView;

import home.banner.BannerClickListener;
import home.banner.BannerImageTarget;

public final class BitmapShowRunnable implements Runnable {
    public final Bitmap bitmap;
    public final ImageLoadCallback target;

    public BitmapShowRunnable(ImageLoadCallback target, Bitmap bitmap, boolean fromCache) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Assumes a BannerImageTarget; any other ImageLoadCallback throws ClassCastException here.
        BannerImageTarget imageTarget = (BannerImageTarget) this.target;
        imageTarget.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageTarget.imageView.setImageBitmap(this.bitmap);
        imageTarget.imageView.setOnClickListener(new BannerClickListener(imageTarget));
    }

}
