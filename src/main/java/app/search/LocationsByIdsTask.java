/*
 * Returns cached trims for the given ids when the current label's stored trm criteria update
 * exists and is not stale under trimsStaleTime, posting them to callback through manager.post.
 * Otherwise, or when getTrims yields null, it starts a TrimSyncTask with the same callback and
 * ids.
 */
package app.search;

import java.util.ArrayList;

import app.callback.ResultCallback2;
import app.entity.BaseEntity;
import reporting.ErrorReporter;
import app.task.SafeTask;

public final class LocationsByIdsTask extends SafeTask {
    public final SearchManager manager;
    public final String[] ids;
    public final ResultCallback2 callback;

    public LocationsByIdsTask(ResultCallback2 callback, SearchManager manager,
                              String[] ids) {
        this.manager = manager;
        this.ids = ids;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        final ArrayList locations;
        BaseEntity entity = manager.dataCache.getCriteriaValueUpdate(manager.sessionManager.getPrivateLabelType(), "trm");

        if (entity != null
                && !entity.isStale(manager.appConfig.trimsStaleTime)) {
            locations = manager.savedSearchStore.getTrims(manager.sessionManager.getPrivateLabelType(), ids);

            if (locations != null) {
                manager.post(new Runnable() {
                    @Override
                    public final void run() {
                        callback.onSuccess(locations);
                    }
                });
                return;
            }
        }

        // Reached on a missing or stale trm entry and on a null trims result, so a fresh entry
        // with no stored trims still triggers a sync.
        manager.execute(new TrimSyncTask(callback, manager, ids));
    }

    @Override
    public final void onError(Exception e) {
        ErrorReporter.report(manager.errorParser, null, e, null, manager, callback);
    }
}
