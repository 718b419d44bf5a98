/*
 * Loads the vehicle models for the current private label and the given keys through the location
 * store. It posts them to the callback when the "md" update record exists and is fresh under
 * modelsStaleTime. A null model list, a missing record or a stale record posts onError with null
 * instead. Thrown exceptions are passed to ErrorReporter.
 */
package app.search;

import java.util.ArrayList;

import app.callback.ResultCallback2;
import reporting.ErrorReporter;
import app.task.SafeTask;
import app.search6.SearchCriteriaValueUpdate;

public final class ModelListTask extends SafeTask {

    public final SearchManager manager;
    public final String keys[];
    public final ResultCallback2 callback;

    public ModelListTask(ResultCallback2 callback, SearchManager manager, String keys[]) {
        this.manager = manager;
        this.keys = keys;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        final ArrayList models = manager.locationStore.loadModels(manager.sessionManager.getPrivateLabelType(), keys);
        SearchCriteriaValueUpdate criteriavalueupdate = manager.dataCache.getCriteriaValueUpdate(manager.sessionManager.getPrivateLabelType(), "md");
        if(models != null && criteriavalueupdate != null && !criteriavalueupdate.isStale(manager.appConfig.modelsStaleTime)) {
            // Both posted runnables call the callback directly, so it must be non-null.
            manager.post(new Runnable() {

                @Override
                public final void run() {
                    callback.onSuccess(models);
                }
            });
            return;
        } else {
            manager.post(new Runnable() {

                @Override
                public final void run() {
                    callback.onError(null);
                }
            });
            return;
        }
    }

    @Override
    public final void onError(Exception exception) {
        ErrorReporter.report(manager.errorParser, null, exception, null, manager, callback);
    }
}
