/*
 * Empties the whole WatchList table, with no where clause so rows of every private label go, then
 * clears the in-memory vid cache.
 */
package app.video;

import app.task.SilentTask;

public final class ClearWatchListTask extends SilentTask {
    public final WatchListManager manager;

    public ClearWatchListTask(WatchListManager manager) {
        this.manager = manager;
    }

    @Override
    public void execute() throws Exception {
        manager.database.db.delete("WatchList", null, null);
        manager.listCache.clear();
    }
}
