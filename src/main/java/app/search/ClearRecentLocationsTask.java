/*
 * Removes every saved recent location that belongs to the current private label with a single SQL
 * delete. It does nothing when the manager has no session manager.
 */
package app.search;

import app.task.SilentTask;

public final class ClearRecentLocationsTask extends SilentTask {

    public final SearchManager manager;

    public ClearRecentLocationsTask(SearchManager manager) {
        this.manager = manager;
    }

    @Override
    public final void execute() {
        if(manager.sessionManager == null)
            return;
        else {
            // The label id is turned into a string to bind the one placeholder in the where
            // clause.
            int i = manager.sessionManager.getPrivateLabelType();
            manager.recentLocationsStore.database.delete("RecentLocations", "privateLabelId= ?", new String[]{Integer.toString(i)});
            return;
        }
    }
}
