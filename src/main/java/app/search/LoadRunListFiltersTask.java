/*
 * Reads every saved run list filter of the current private label, ordered by name, together with
 * its stored conditions, and posts the assembled list to the callback. Filters come from the
 * RunListFilters table through the filter store's database. Each filter's conditions come from a
 * second query on the writer's database, keyed by the filter id. The delivered list is null when
 * no filter exists, and a filter without conditions gets a null condition list rather than an
 * empty one.
 */
package app.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.callback.SuccessCallback;
import app.filter.FilterDatabase;
import app.search4.RunListFilterCriteria;
import app.search8.SearchCondition;
import app.task.SilentTask;

import java.util.ArrayList;

public final class LoadRunListFiltersTask extends SilentTask {

    public final SearchManager manager;
    public final SuccessCallback callback;

    public LoadRunListFiltersTask(SearchManager manager, SuccessCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        FilterDatabase filterDatabase = manager.filterStore;
        int privateLabelId = manager.sessionManager.getPrivateLabelType();
        SQLiteDatabase database = filterDatabase.database;
        String[] selectionArgs = {String.valueOf(privateLabelId)};
        ArrayList list = null;
        Cursor cursor = database.query("RunListFilters", null, "privateLabelId = ?", selectionArgs, null, null, "name ASC");
        // moveToFirst is false on an empty result, which leaves list null for the callback.
        if(cursor.moveToFirst()) {
            list = new ArrayList<>();
            do {
                RunListFilterCriteria criteria = new RunListFilterCriteria();
                criteria.setSearchCriteriaName(cursor.getString(cursor.getColumnIndex("name")));
                criteria.setId(cursor.getInt(cursor.getColumnIndex("id")));
                criteria.setEnabled(cursor.getInt(cursor.getColumnIndex("enabled")) == 1);
                // The id column is read a second time here to key the condition lookup for this
                // filter.
                int filterId = cursor.getInt(cursor.getColumnIndex("id"));
                Cursor conditionCursor = filterDatabase.writer.database
                        .query("RunListFilterConditions", null, "filterId = ?", new String[]{String.valueOf(filterId)}, null,
                        null, null);
                ArrayList<SearchCondition> conditions;
                if(conditionCursor.moveToFirst()) {
                    conditions = new ArrayList<>();
                    do {
                        SearchCondition condition = new SearchCondition();
                        condition.setId(conditionCursor.getInt(conditionCursor.getColumnIndex("id")));
                        condition.conditionName = conditionCursor.getString(conditionCursor.getColumnIndex("conditionName"));
                        condition.searchId = conditionCursor.getInt(conditionCursor.getColumnIndex("filterId"));
                        boolean range;
                        // A stored 1 marks a range condition; any other value means a value-list
                        // condition.
                        if(conditionCursor.getInt(conditionCursor.getColumnIndex("range")) == 1) {
                            range = true;
                        } else {
                            range = false;
                        }
                        condition.range = range;
                        // Range conditions fill only upper and lower, and the others fill only
                        // values, so the unused fields keep their defaults.
                        if(range) {
                            condition.upper = conditionCursor.getString(conditionCursor.getColumnIndex("upper"));
                            condition.lower = conditionCursor.getString(conditionCursor.getColumnIndex("lower"));
                        } else {
                            condition.values = conditionCursor.getString(conditionCursor.getColumnIndex("conditionValues"));
                        }
                        conditions.add(condition);
                    } while(conditionCursor.moveToNext());
                } else {
                    conditions = null;
                }
                // Each condition cursor is closed inside the loop, so only one condition cursor is
                // open at a time.
                conditionCursor.close();
                criteria.setConditions(conditions);
                list.add(criteria);
            } while(cursor.moveToNext());
        }
        cursor.close();
        // The anonymous Runnable needs a final copy of the list. The result is posted only when a
        // callback was given.
        final ArrayList results = list;
        if(callback != null)
            manager.post(new Runnable() {

                @Override
                public final void run() {
                    callback.onSuccess(results);
                }
            });
    }
}
