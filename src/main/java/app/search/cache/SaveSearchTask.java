/*
 * Stores the given search for the current private label in the saved-search database and logs a
 * saved-search analytics action event. Then it posts a true success result when a callback is set;
 * errors go through SearchCache.notifyFailure.
 */
package app.search.cache;

import amg.sales.InventorySearch;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.callback.ResultCallback2;
import app.task.SafeTask;

public final class SaveSearchTask extends SafeTask {
    public final ResultCallback2<Boolean> callback = null;
    public final InventorySearch savedSearch;
    public final SearchCache cache;

    public SaveSearchTask(SearchCache cache, InventorySearch savedSearch) {
        this.cache = cache;
        this.savedSearch = savedSearch;
    }

    @Override
    public final void execute() throws Exception {
        cache.savedSearchDatabase.saveSavedSearch(
                cache.sessionManager.getPrivateLabelId(), savedSearch);

        // Logged only after saveSavedSearch returns, so a failed save logs no event.
        cache.analyticsTracker.logActionEvent(AnalyticsCategory.AMG,
                AnalyticsEvent.AMG_SAVED_SEARCH);

        // The success runnable is posted only after both the save and the event have completed.
        if (callback != null) {
            cache.post(new Runnable() {
                @Override
                public final void run() {
                    callback.onSuccess(true);
                }
            });
        }
    }

    @Override
    public final void onError(Exception error) {
        if (callback != null) {
            SearchCache.notifyFailure(null,
                    callback,
                    cache,
                    error,
                    null);
        }
    }
}
