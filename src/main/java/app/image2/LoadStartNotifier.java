/*
 * Runnable that tells an image listener a network download has begun; ImageCache posts it only
 * after a cache miss.
 */
package app.image2;

public final class LoadStartNotifier implements Runnable
{
    public final ImageListener listener;
    public LoadStartNotifier(ImageListener imageListener) {
        this.listener = imageListener;
    }

    @Override
    public final void run() {
        this.listener.onLoadStart();
    }
}
