/*
 * Rebuilds the vid cache from stored rows in the background, holding the listCache monitor for the
 * whole clear-and-refill.
 */
package app.video;

import app.task.SilentTask;

public final class WatchListRefreshTask extends SilentTask {
    public final WatchListManager manager;

    public WatchListRefreshTask(WatchListManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() throws Exception {
        synchronized (manager.listCache) {
            WatchListManager.reloadWatchList(manager);
        }
    }
}
