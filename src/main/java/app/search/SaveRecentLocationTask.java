/*
 * Deletes the given location from the current private label's recent locations through the store
 * and inserts nothing. It does nothing when the session manager is null.
 */
package app.search;

import app.search.model.SearchVirtualSaleLocation;
import app.task.SilentTask;

public final class SaveRecentLocationTask extends SilentTask {

    public final SearchManager manager;
    public final SearchVirtualSaleLocation location;

    public SaveRecentLocationTask(SearchManager manager, SearchVirtualSaleLocation location) {
        this.manager = manager;
        this.location = location;
    }

    @Override
    public final void execute() {
        if(manager.sessionManager == null)
            return;
        else {
            int i = manager.sessionManager.getPrivateLabelType();
            manager.recentLocationsStore.deleteRecentLocation(i, location);
            return;
        }
    }
}
