/*
 * Passes a status code computed by WatchListStatusTask to an IndexListener's onIndexChanged when
 * manager.post runs it.
 */
package app.video;

import app.listener.IndexListener;

public final class StatusResultRunnable implements Runnable {
    public final IndexListener listener;
    public final int status;

    public StatusResultRunnable(int status, IndexListener listener) {
        this.listener = listener;
        this.status = status;
    }

    @Override
    public void run() {
        listener.onIndexChanged(status);
    }
}
