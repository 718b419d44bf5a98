/*
 * Wipes locally kept search data for every label, in this order: the run list preferences, the
 * recent locations table, saved filters with their conditions, and recent searches. Unlike the
 * fetch and save tasks, none of these deletes is limited by privateLabelId.
 */
package app.search;

import android.content.SharedPreferences;

import app.task.SilentTask;

public final class ClearLocalDataTask extends SilentTask {

	/**
	 * The repository.
	 */
	public final SearchManager repository;

	public ClearLocalDataTask(final SearchManager repository) {
		this.repository = repository;
	}

	/**
	 * @see app.task.SilentTask#execute()
	 */
	@Override
	public final void execute() {
		// clear run list
		final SharedPreferences.Editor editor = repository.runListPrefs.edit();
		// commit() writes the cleared preferences synchronously, so they are gone before the
		// database deletes start.
		editor.clear();
		editor.commit();

		// A null where clause makes delete remove every row of the table, here and in each delete
		// below.
		repository.recentLocationsStore.database.delete("RecentLocations", null, null);

		// clear filters and their conditions
		try {
			repository.filterStore.database.beginTransaction();
			repository.filterStore.writer.database.delete("RunListFilterConditions", null, null);
			repository.filterStore.database.delete("RunListFilters", null, null);
			repository.filterStore.database.setTransactionSuccessful();
		} finally {
			repository.filterStore.database.endTransaction();
		}

		// clear recent searches
		try {
			repository.runListCache.database.beginTransaction();
			repository.runListCache.database.delete("RecentSearches", null, null);
			repository.runListCache.database.setTransactionSuccessful();
		} finally {
			repository.runListCache.database.endTransaction();
		}
	}
}
