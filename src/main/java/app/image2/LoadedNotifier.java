/*
 * Runnable that hands a loaded bitmap to its listener once ImageCache posts it to the main thread.
 */
package app.image2;

import android.graphics.Bitmap;

public final class LoadedNotifier implements Runnable
{
    public final ImageListener listener;
    public final Bitmap bitmap;

    /**
     * fromCache is accepted but not stored, so the listener cannot tell a cache hit from a
     * download.
     */
    public LoadedNotifier(ImageListener imageListener, Bitmap bitmap, boolean fromCache) {
        this.listener = imageListener;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.listener.onLoaded(this.bitmap);
    }
}
