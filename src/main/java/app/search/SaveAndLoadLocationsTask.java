/*
 * Removes the given search criteria from the current label's recent searches in runListCache, then
 * reads the remaining list back and truncates it to recentSearchCacheSize; the result goes to
 * callback only when callback is non-null.
 */
package app.search;

import java.util.ArrayList;

import app.callback.SuccessCallback;
import app.search.base.SearchCriteria;
import app.task.SilentTask;
import app.util.AppUtils;

public final class SaveAndLoadLocationsTask extends SilentTask {
    public final SearchManager manager;
    public final SearchCriteria location;
    public final SuccessCallback callback;

    public SaveAndLoadLocationsTask(SearchManager manager, SearchCriteria location
                         ) {
        this.manager = manager;
        this.location = location;
        this.callback = null;
    }

    @Override
    public final void execute() {
        ArrayList recentSearches;

        // Deleting before the read means the reloaded list no longer contains location.
        manager.runListCache.deleteRecentSearch(manager.sessionManager.getPrivateLabelType(), location);

        recentSearches = manager.runListCache.getRecentSearches(manager.sessionManager.getPrivateLabelType());

        AppUtils.truncateList(manager.appConfig.recentSearchCacheSize, recentSearches);

        if (callback != null) {
            callback.onSuccess(recentSearches);
        }
    }
}
