/*
 * Deletes the saved search with the given name for the current private label from the saved-search
 * database, then posts a true success result when a callback is set. Errors go through
 * SearchCache.notifyFailure.
 */
package app.search.cache;

import app.callback.ResultCallback2;
import app.task.SafeTask;

/**
 * Deletes a saved search and tells the listener when the operation has succeeded.
 */
public final class DeleteSavedSearchTask extends SafeTask {
    public final ResultCallback2<Boolean> callback = null;
    public final SearchCache cache;
    public final String name;

    public DeleteSavedSearchTask(SearchCache cache, String name) {
        this.cache = cache;
        this.name = name;
    }

    @Override
    public final void execute() throws Exception {
        cache.savedSearchDatabase.deleteSavedSearch(cache.sessionManager.getPrivateLabelId(), name);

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
        // No response or extra data accompanies errors passed to onError, so both are null.
        if (callback != null) {
            SearchCache.notifyFailure(null,
                    callback,
                    cache,
                    error,
                    null);
        }
    }
}
