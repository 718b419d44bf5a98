/*
 * Reads the current private label's recent searches from runListCache, truncates them with
 * AppUtils.truncateList to recentSearchCacheSize, and calls callback directly from execute rather
 * than through manager.post.
 */
package app.search;

import java.util.ArrayList;

import app.callback.SuccessCallback;
import app.util.AppUtils;
import app.task.SilentTask;

public final class CachedLocationsTask extends SilentTask {
    public final SearchManager manager;
    public final SuccessCallback callback;

    public CachedLocationsTask(SearchManager manager, SuccessCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        ArrayList recentSearches;

        recentSearches = manager.runListCache.getRecentSearches(manager.sessionManager.getPrivateLabelType());

        AppUtils.truncateList(manager.appConfig.recentSearchCacheSize, recentSearches);

        callback.onSuccess(recentSearches);
    }
}
