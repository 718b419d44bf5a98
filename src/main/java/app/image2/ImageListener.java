/*
 * Receives image load progress: an optional start notice, then either a failure or the bitmap.
 */
package app.image2;

import android.graphics.Bitmap;

public interface ImageListener
{
    void onLoadStart();
    void onLoadFailed();
    void onLoaded(Bitmap bitmap);
}
