/*
 * Runnable that reports a failed image load to its listener when ImageCache posts it to the main
 * thread.
 */
package app.image2;

public final class LoadFailedNotifier implements Runnable
{
    public final ImageListener listener;

    public LoadFailedNotifier(ImageListener imageLoadListener) {
        this.listener = imageLoadListener;
    }

    @Override
    public final void run() {
        this.listener.onLoadFailed();
    }
}
