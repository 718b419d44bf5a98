/*
 * Stores a run list filter for the current private label, replaces any filter with the same name
 * and writes its conditions under the new row id. The delete, the insert and the condition writes
 * run in one transaction on the filter store's database. A null filter is ignored.
 */
package app.search;

import android.content.ContentValues;

import app.filter.FilterDatabase;
import app.search4.RunListFilterCriteria;
import app.task.SilentTask;

public final class SaveRunListFilterTask extends SilentTask {

    public final SearchManager manager;
    public final RunListFilterCriteria filter;

    public SaveRunListFilterTask(SearchManager manager, RunListFilterCriteria filter) {
        this.manager = manager;
        this.filter = filter;
    }

    @Override
    public final void execute() {
        FilterDatabase filterDatabase = manager.filterStore;
        int privateLabelId = manager.sessionManager.getPrivateLabelType();
        RunListFilterCriteria criteria = filter;
        if(criteria != null) {
            try {
                filterDatabase.database.beginTransaction();
                // a filter with the same name is replaced
                filterDatabase.deleteFilterByName(privateLabelId, criteria.getSearchCriteriaName());
                ContentValues values = new ContentValues();
                values.put("privateLabelId", Integer.valueOf(privateLabelId));
                values.put("name", criteria.getSearchCriteriaName());
                values.put("enabled", Boolean.valueOf(criteria.isEnabled()));
                int filterId = (int) filterDatabase.database.insert("RunListFilters", null, values);
                // insert returns -1 on failure. Returning here skips setTransactionSuccessful, so
                // endTransaction also rolls back the earlier delete and the old filter survives.
                if(filterId == -1) {
                    return;
                }
                filterDatabase.writer.saveRunListFilterConditions(filterId, criteria.getConditions());
                filterDatabase.database.setTransactionSuccessful();
            } finally {
                filterDatabase.database.endTransaction();
            }
        }
    }
}
