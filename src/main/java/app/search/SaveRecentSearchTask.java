/*
 * Appends the serialized search request to RecentSearches under the session's label and stores the
 * new row id on the request itself.
 */
package app.search;

import android.content.ContentValues;

import app.search.base.SearchCriteria;
import app.task.SilentTask;
import app.util.AppUtils;

public final class SaveRecentSearchTask extends SilentTask {

	/**
	 * The repository.
	 */
	public final SearchManager repository;

	/**
	 * Searched request.
	 */
	public final SearchCriteria request;

	/**
	 * Constructor.
	 * 
	 * @param repository
	 *            The repository.
	 * @param request
	 *            Searched request.
	 */
	public SaveRecentSearchTask(final SearchManager repository, final SearchCriteria request) {
		this.repository = repository;
		this.request = request;
	}

	/**
	 * @see app.task.SilentTask#execute()
	 */
	@Override
	public final void execute() {
		final int labelId = repository.sessionManager.getPrivateLabelType();
		try {
			repository.runListCache.database.beginTransaction();
			final byte[] blob = AppUtils.serialize(this.request);
			// When serialization returns null, nothing is inserted, the request id is left
			// unchanged, and the empty transaction still commits.
			if (blob != null) {
				final ContentValues values = new ContentValues();
				values.put("privateLabelId", Integer.valueOf(labelId));
				// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and
				// setId receives that value either way.
				values.put("blob", blob);
				// keep the generated row id on the request
				this.request.setId(repository.runListCache.database.insert("RecentSearches", null, values));
			}
			repository.runListCache.database.setTransactionSuccessful();
		} finally {
			repository.runListCache.database.endTransaction();
		}
	}
}
