package banner;

/**
 * Posted before a network fetch starts; run leaves the target unchanged.
 */
public final class NullCheckRunnable implements Runnable {
    public final ImageLoadCallback target;

    public NullCheckRunnable(ImageLoadCallback target) {
        this.target = target;
    }

    @Override
    public void run() {
        // Nothing to update on the target here.
    }

}
