/*
 * Provides the top search phrases for the session's label, first from the local QualaVik table and
 * then from the vehicle search service. When notifyOnCache is set and rows are present, the cached
 * list is posted to the callback at once. The network fetch is then skipped while the top search
 * update date is within appConfig.topSearchStaleTime; in every other case a request is sent. On
 * success, the type 4 phrases replace the label's stored rows, the update date is saved and the
 * new list is posted. On failure, the date is saved and the error is reported.
 */
package app.search;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.search.base.SearchCriteria;
import app.search7.TopSearch;
import app.task.SafeTask;
import app.dao.BaseDao;
import net.sydalor.HttpResponseData;
import reporting.ErrorReporter;

public final class TopSearchFetchTask extends SafeTask {

	/**
	 * The repository.
	 */
	public final SearchManager repository;

	/**
	 * Request callback.
	 */
	public final ResultCallback2 callback;

	/**
	 * Indicate that the callback should receive notification even when fetching data from cache.
	 */
	public final boolean notifyOnCache;

	/**
	 * Constructor.
	 * 
	 * @param repository
	 *            The repository.
	 * @param callback
	 *            Request callback.
	 * @param notifyOnCache
	 *            Indicate that the callback should receive notification even when fetching data from cache.
	 */
	public TopSearchFetchTask(final SearchManager repository, final ResultCallback2 callback, final boolean notifyOnCache) {
		this.repository = repository;
		this.callback = callback;
		this.notifyOnCache = notifyOnCache;
	}

	/**
	 * @see app.task.SafeTask#execute()
	 */
	@Override
	public final void execute() {
		final int labelId = repository.sessionManager.getPrivateLabelType();

		// retrieve locally first
		final Cursor cursor = repository.runListStore.database.query("QualaVik", null, "privateLabelId = ?",
				new String[] { Integer.toString(labelId) }, null, null, null);
		ArrayList<TopSearch> cached;
		// An empty query leaves cached null, so the cache branch below is skipped and a fetch
		// always follows.
		if (cursor.moveToFirst()) {
			cached = new ArrayList<TopSearch>();
			do {
				final TopSearch topSearch = new TopSearch();
				topSearch.setId(cursor.getInt(cursor.getColumnIndex("id")));
				topSearch.setSearchId(cursor.getString(cursor.getColumnIndex("topSearchId")));
				topSearch.setName(cursor.getString(cursor.getColumnIndex("name")));
				topSearch.setCount(cursor.getString(cursor.getColumnIndex("count")));
				topSearch.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
				cached.add(topSearch);
			} while (cursor.moveToNext());
		} else {
			cached = null;
		}
		cursor.close();

		// Without notifyOnCache the cache is read but never delivered, and a fetch always runs.
		if (cached != null && notifyOnCache) {
			// notify callback
			final ArrayList<TopSearch> cacheResult = cached;
			repository.post(new Runnable() {

				@Override
				public void run() {
					callback.onSuccess(cacheResult);
				}
			});

			// skip the fetch while the cached data is recent
			if (System.currentTimeMillis() - repository.getTopSearchUpdateDate() <= repository.appConfig.topSearchStaleTime) {
				// With a stale time of 600000 and an update date 300000 ms old, 300000 <= 600000,
				// so the task ends here. At 700000 ms old it goes on to fetch, after the callback
				// already received the cached list.
				return;
			}
		}

		// build search filters
		final SearchCriteria searchRequest = new SearchCriteria();
		// The request sets the record count to 0 and adds the sp.cnt and coid criteria; only
		// conditionApplicableValues.sp.data is read from the reply.
		searchRequest.setNumberOfRecords(0);
		searchRequest.putSecondaryCriteria("sp.cnt", "");
		searchRequest.putSecondaryCriteria("coid", "1");

		// log search query
		SearchManager.logSearch(repository, searchRequest.toQueryMap());

		// fetch top searches
		repository.requestSender.get(repository.appConfig.buildAuctionSearchVehiclesUrl(), 7, searchRequest.toQueryMap(), null, new ResponseListener() {

			/**
			 * @see app.network2.ResponseListener#onSuccess(net.sydalor.HttpResponseData, java.lang.Object)
			 */
			@Override
			public void onSuccess(final HttpResponseData httpResponse, final Object result) {
				// parse response
				final JSONObject response = (JSONObject) result;
				final ArrayList<TopSearch> qualaVik;
				// A null response leaves qualaVik null. The stored rows then stay as they are, the
				// date is still saved and the callback receives null.
				if (response == null) {
					qualaVik = null;
				} else {
					qualaVik = new ArrayList<TopSearch>();
					final JSONObject applicableValues = response.optJSONObject("conditionApplicableValues");
					if (applicableValues != null) {
						final JSONObject searchPhrases = applicableValues.optJSONObject("sp");
						if (searchPhrases != null) {
							final JSONArray data = searchPhrases.optJSONArray("data");
							if (data != null) {
								for (int index = 0; index < data.length(); index++) {
									final JSONObject item = data.optJSONObject(index);
									TopSearch topSearch;
									// Entries are kept only when their type is "4", compared
									// ignoring case. Null items and other types are dropped, so
									// the list may end up empty.
									if (item != null && "4".equalsIgnoreCase(item.optString("type"))) {
										topSearch = new TopSearch();
										topSearch.setSearchId(item.optString("id"));
										topSearch.setName(item.optString("name"));
										topSearch.setCount(item.optString("count"));
									} else {
										topSearch = null;
									}
									if (topSearch != null) {
										qualaVik.add(topSearch);
									}
								}
							}
						}
					}
				}

				// clear and save to data store
				final int privateLabelId = repository.sessionManager.getPrivateLabelType();
				// An empty but non-null list still clears the label's rows, leaving the table
				// empty for that label.
				if (qualaVik != null) {
					try {
						// The delete and the inserts share one transaction, so an exception before
						// setTransactionSuccessful rolls back and the old rows remain.
						repository.runListStore.database.beginTransaction();
						repository.runListStore.deleteQualaVik(privateLabelId);
						final ContentValues values = new ContentValues();
						for (final TopSearch topSearch : qualaVik) {
							values.clear();
							values.put("topSearchId", topSearch.getSearchId());
							values.put("name", topSearch.getName());
							values.put("count", topSearch.getCount());
							values.put("privateLabelId", Integer.valueOf(privateLabelId));
							values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
							repository.runListStore.database.insert("QualaVik", null, values);
						}
						repository.runListStore.database.setTransactionSuccessful();
					} finally {
						repository.runListStore.database.endTransaction();
					}
				}

				// save last updated
				SearchManager.saveTopSearchDate(repository, System.currentTimeMillis());

				// notify callback
				if (callback != null) {
					// The callback is optional on this path; when it is null, saving the data is
					// the only outcome.
					repository.post(new Runnable() {

						@Override
						public void run() {
							callback.onSuccess(qualaVik);
						}
					});
				}
			}

			/**
			 * @see app.network2.ResponseListener#onFailure(net.sydalor.HttpResponseData, java.lang.Exception,
			 *      java.lang.Object)
			 */
			@Override
			public void onFailure(final HttpResponseData httpResponse, final Exception exception, final Object result) {
				// update date
				SearchManager.saveTopSearchDate(repository, System.currentTimeMillis());

				// The date is saved on failure as well, then the error goes to ErrorReporter
				// together with the response, exception and result.
				ErrorReporter.report(repository.errorParser, httpResponse, exception, result, repository, callback);
			}
		});
	}

	/**
	 * @see app.task.SafeTask#onError(java.lang.Exception)
	 */
	@Override
	public final void onError(final Exception exception) {
		// report error
		ErrorReporter.report(repository.errorParser, null, exception, null, repository, callback);
	}
}
