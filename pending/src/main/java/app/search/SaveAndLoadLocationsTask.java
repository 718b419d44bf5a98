package app.search;

import java.util.ArrayList;

import app.callback.SuccessCallback;
import app.recent.RecentSearch;
import app.task.SilentTask;
import app.util.AppUtils;

/**
 * Deletes one recent search for the current label, then reloads the remaining ones trimmed to
 * config.listLimit.
 */
public final class SaveAndLoadLocationsTask extends SilentTask {
    public final SearchManager manager;
    public final RecentSearch location;
    public final SuccessCallback callback;

    public SaveAndLoadLocationsTask(SearchManager manager, RecentSearch location
                         ) {
        this.manager = manager;
        this.location = location;
        this.callback = null;
    }

    @Override
    public final void execute() {
        ArrayList recentSearches;

        manager.runListCache.deleteRecentSearch(manager.getPrivateLabelType(), location);

        recentSearches = manager.runListCache.getRecentSearches(manager.getPrivateLabelType());

        AppUtils.truncateList(manager.appConfig.listLimit, recentSearches);

        // Delivery happens only when a callback is set. The delete and the reload run either way.
        if (callback != null) {
            callback.onSuccess(recentSearches);
        }
    }
}
