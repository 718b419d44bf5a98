/*
 * Re-stores a search in the RecentSearches table for the session's label. Any matching stored
 * entry is first removed through deleteRecentSearch, then the serialized request is written back.
 */
package app.search;

import android.content.ContentValues;

import app.search.base.SearchCriteria;
import app.task.SilentTask;
import app.util.AppUtils;

public final class ReplaceRecentSearchTask extends SilentTask {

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
	public ReplaceRecentSearchTask(final SearchManager repository, final SearchCriteria request) {
		this.repository = repository;
		this.request = request;
	}

	/**
	 * @see app.task.SilentTask#execute()
	 */
	@Override
	public final void execute() {
		// This delete runs before and outside the transaction below. If serialization yields null,
		// the entry stays removed and nothing takes its place.
		repository.runListCache.deleteRecentSearch(repository.sessionManager.getPrivateLabelType(), this.request);

		// store latest entry
		final int labelId = repository.sessionManager.getPrivateLabelType();
		try {
			repository.runListCache.database.beginTransaction();
			final byte[] blob = AppUtils.serialize(this.request);
			if (blob != null) {
				final ContentValues values = new ContentValues();
				values.put("privateLabelId", Integer.valueOf(labelId));
				values.put("blob", blob);
				// replace inserts a new row, first dropping any existing row that conflicts with
				// it on a unique constraint.
				repository.runListCache.database.replace("RecentSearches", null, values);
			}
			repository.runListCache.database.setTransactionSuccessful();
		} finally {
			repository.runListCache.database.endTransaction();
		}
	}
}
