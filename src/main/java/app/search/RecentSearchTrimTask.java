/*
 * Trims the RecentSearches table for the current private label down to recentSearchCacheSize
 * entries. It deletes every id past that count, in the order getRecentSearchIds returns them, and
 * the read and the delete share one transaction.
 */
package app.search;

import app.database.SearchDataStore;
import app.task.SilentTask;
import app.util.AppUtils;

import java.util.ArrayList;

public final class RecentSearchTrimTask extends SilentTask {
    public final SearchManager presenter;

    public RecentSearchTrimTask(SearchManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void execute() {
        SearchDataStore store = presenter.runListCache;
        int privateLabelId = presenter.sessionManager.getPrivateLabelType();
        int maxRecentSearches = presenter.appConfig.recentSearchCacheSize;
        try {
            store.database.beginTransaction();
            ArrayList ids = store.getRecentSearchIds(privateLabelId);
            // Delete every search beyond the configured maximum
            if (ids.size() > maxRecentSearches) {
                ArrayList<Long> staleIds = new ArrayList<Long>();
                // Example: with a maximum of 10 and 13 ids, indexes 10 to 12 are collected, so
                // three rows are deleted and the first ten stay.
                for (int index = maxRecentSearches; index < ids.size(); index++) {
                    staleIds.add((Long) ids.get(index));
                }
                store.database.delete("RecentSearches", "id in (" + AppUtils.joinList(staleIds) + ")", null);
            }
            store.database.setTransactionSuccessful();
        } finally {
            store.database.endTransaction();
        }
    }
}
