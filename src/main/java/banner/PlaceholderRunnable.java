package banner;

/**
 * Posted on network failure or an archive-header response; run leaves the target unchanged.
 */
public final class PlaceholderRunnable implements Runnable {
    public final ImageLoadCallback target;

    public PlaceholderRunnable(ImageLoadCallback target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Nothing to update on the target here.
    }

}
