package app.search;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import app.task.SilentTask;

/**
 * Wipes local search data: run list preferences, recent locations, filters with their conditions,
 * and recent searches.
 */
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
		editor.clear();
		// commit() writes synchronously, so the preferences are empty on disk before the database
		// deletes start.
		editor.commit();

		((SQLiteDatabase) repository.recentLocationsStore.database).delete("RecentLocations", null, null);

		// clear filters and their conditions
		try {
			((SQLiteDatabase) repository.filterStore.database).beginTransaction();
			((SQLiteDatabase) repository.filterStore.writer.database).delete("RunListFilterConditions", null, null);
			((SQLiteDatabase) repository.filterStore.database).delete("RunListFilters", null, null);
			((SQLiteDatabase) repository.filterStore.database).setTransactionSuccessful();
		} finally {
			((SQLiteDatabase) repository.filterStore.database).endTransaction();
		}

		// clear recent searches
		try {
			((SQLiteDatabase) repository.runListCache.database).beginTransaction();
			((SQLiteDatabase) repository.runListCache.database).delete("RecentSearches", null, null);
			((SQLiteDatabase) repository.runListCache.database).setTransactionSuccessful();
		} finally {
			((SQLiteDatabase) repository.runListCache.database).endTransaction();
		}
	}
}
