/*
 * Loads the vehicle makes for the current private label from the local Makes table, sorted by name
 * without regard to case, and posts them to the callback if the cache is usable. The cache counts
 * as usable only when at least one make exists and the "mk" update record is present and not stale
 * under makesStaleTime. Otherwise onError is posted with null. Exceptions thrown during loading go
 * to ErrorReporter.
 */
package app.search;

import android.database.Cursor;

import app.callback.ResultCallback2;
import reporting.ErrorReporter;
import app.inventory.VehicleMake;
import app.task.SafeTask;
import app.search6.SearchCriteriaValueUpdate;

import java.util.ArrayList;

public final class MakeListTask extends SafeTask {

    public final SearchManager manager;
    public final ResultCallback2 callback;

    public MakeListTask(SearchManager manager, ResultCallback2 callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        int privateLabelId = manager.sessionManager.getPrivateLabelType();
        Cursor cursor = manager.historyStore.database
                .query("Makes", null, "privateLabelId= ?", new String[]{Integer.toString(privateLabelId)}, null, null,
                "name COLLATE NOCASE");
        ArrayList list;
        // An empty table yields a null list, which later forces the error path.
        if(cursor.moveToFirst()) {
            list = new ArrayList<>();
            do {
                list.add(new VehicleMake(cursor.getString(cursor.getColumnIndex("identifier")),
                        cursor.getString(cursor.getColumnIndex("name"))));
            } while(cursor.moveToNext());
        } else {
            list = null;
        }
        cursor.close();
        SearchCriteriaValueUpdate criteriavalueupdate = manager.dataCache.getCriteriaValueUpdate(manager.sessionManager.getPrivateLabelType(), "mk");
        if(list != null && criteriavalueupdate != null && !criteriavalueupdate.isStale(manager.appConfig.makesStaleTime)) {
            final ArrayList list1 = list;
            // Both branches call the callback without a null check, so this task needs a non-null
            // callback.
            manager.post(new Runnable() {

                @Override
                public final void run() {
                    callback.onSuccess(list1);
                }

            });
        } else {
            manager.post(new Runnable() {

                @Override
                public final void run() {
                    callback.onError(null);
                }

            });
        }
    }

    @Override
    public final void onError(Exception exception) {
        ErrorReporter.report(manager.errorParser, null, exception, null, manager, callback);
    }
}
