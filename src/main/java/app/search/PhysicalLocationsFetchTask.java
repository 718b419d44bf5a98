/*
 * Loads the physical auction locations for the session's private label, either from the local
 * SearchPhysicalLocations table or from the vehicle search service. execute first reads the cached
 * rows in name order. If requireMatch is set and the first row is fresh, those rows go to the
 * callback and no request is made. Otherwise it builds a query map from fixed keys,
 * SearchManager.addDefaultParams and the optional filters, and sends it. On success it replaces
 * the label's stored rows with the parsed pao entries before posting them. Results and service
 * errors reach the callback through objects posted with repository.post.
 */
package app.search;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.errors.ErrorParser;
import app.async2.SuccessNotifier;
import app.auth4.ListenerNotifier;
import app.callback.ResultCallback2;
import app.model.ServiceError;
import app.network2.ResponseListener;
import app.runlist.LocationMergeCallback;
import app.search.model.SearchVirtualLocation;
import app.search4.RunListFilterCriteria;
import app.task.SafeTask;
import app.dao.BaseDao;
import net.sydalor.HttpResponseData;
import reporting.ErrorReporter;

public final class PhysicalLocationsFetchTask extends SafeTask {

	public static final int DEFAULT_FLAG;

	static {
		DEFAULT_FLAG = 0;
	}

	/**
	 * The repository.
	 */
	public final SearchManager repository;

	/**
	 * When true, cached rows are returned without fetching only if the first one does not match
	 * appConfig.runListSearchStaleTime.
	 */
	public final boolean requireMatch;

	public final ResultCallback2 callback;

	/**
	 * Optional; when null, only the fixed keys and default params are sent.
	 */
	public final RunListFilterCriteria filters;

	/**
	 * Constructor.
	 * 
	 * @param repository
	 *            The repository.
	 * @param requireMatch
	 *            Indicate that the cached locations may be returned without fetching.
	 * @param callback
	 *            Request callback.
	 * @param filters
	 *            The optional filter parameters.
	 */
	public PhysicalLocationsFetchTask(final SearchManager repository, final boolean requireMatch, final LocationMergeCallback callback, final RunListFilterCriteria filters) {
		this.repository = repository;
		this.requireMatch = requireMatch;
		this.callback = callback;
		this.filters = filters;
	}

	/**
	 * @see app.task.SafeTask#execute()
	 */
	@Override
	public final void execute() {
		// A missing session manager, config or request sender ends the task with no callback
		// notification of any kind.
		if (repository.sessionManager == null) {
			return;
		}
		if (repository.appConfig == null) {
			return;
		}
		if (repository.requestSender == null) {
			return;
		}

		// The private label type scopes the cache query and every delete and insert below.
		final int labelId = repository.sessionManager.getPrivateLabelType();

		// first retrieve locally
		final Cursor cursor = repository.modelStore.database.query("SearchPhysicalLocations", null,
				"privateLabelId= ? ", new String[] { String.valueOf(labelId) }, null, null, "name ASC");
		ArrayList<SearchVirtualLocation> sourceList;
		// Rows come in name order, and sale is stored as an integer that reads back as true only
		// when it equals 1. With no rows, sourceList stays null.
		if (cursor.moveToFirst()) {
			sourceList = new ArrayList<SearchVirtualLocation>();
			do {
				final SearchVirtualLocation location = new SearchVirtualLocation();
				location.setPaoId(cursor.getString(cursor.getColumnIndex("paoId")));
				location.setName(cursor.getString(cursor.getColumnIndex("name")));
				location.setCount(cursor.getInt(cursor.getColumnIndex("count")));
				location.setDiv(cursor.getString(cursor.getColumnIndex("div")));
				location.setPat(cursor.getInt(cursor.getColumnIndex("pat")));
				location.setSale(cursor.getInt(cursor.getColumnIndex("sale")) == 1);
				location.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
				sourceList.add(location);
			} while (cursor.moveToNext());
		} else {
			sourceList = null;
		}
		cursor.close();

		// The cache is used only when rows exist, requireMatch is true and the first row is not
		// stale. With requireMatch false, a fetch always runs even when rows exist.
		if (sourceList != null && sourceList.size() > 0) {
			if (requireMatch) {
				// Only that first row is checked for staleness.
				if (!sourceList.get(0).isStale(repository.appConfig.runListSearchStaleTime)) {
					// notify callback and end
					repository.post(new SuccessNotifier(callback, sourceList, 1));

					// Code 1 on SuccessNotifier goes with this cache result; the network path
					// posts 2.
					return;
				}
			}
		}

		// fetch using criteria
		final HashMap<String, Object> postData = new HashMap<String, Object>();

		// These fixed entries go in first, so a filter map holding the same keys overwrites them
		// through putAll below.
		postData.put("lbhsid.cnt", "");
		postData.put("lbEId.cnt", "");
		postData.put("pao.cnt", "");
		postData.put("lbEId", String.valueOf(-9999));

		// add default criteria
		SearchManager.addDefaultParams(repository, postData);

		if (filters != null) {
			// apply filter criteria
			postData.putAll(filters.toQueryMap());

			// drop the sold flag unless the filter sets it
			if (!filters.toQueryMap().containsKey("inclSold")) {
				// Any inclSold entry already in postData is dropped unless the filter map has that
				// key; in that case the filter's value stays.
				postData.remove("inclSold");
			}
		}

		// log search query
		SearchManager.logSearch(repository, postData);

		// fetch data
		repository.requestSender.get(repository.appConfig.buildAuctionSearchVehiclesUrl(), 7, postData, null, new ResponseListener() {

			/**
			 * @see app.network2.ResponseListener#onSuccess(net.sydalor.HttpResponseData, java.lang.Object)
			 */
			@Override
			public void onSuccess(final HttpResponseData httpResponse, final Object result) {
				// A null result posts ListenerNotifier with code 4 and returns before any delete,
				// so the stored rows survive.
				if (result == null) {
					repository.post(new ListenerNotifier(4, callback));

					return;
				}

				// clean up all current data
				repository.modelStore.database.delete("SearchPhysicalLocations", "privateLabelId= ? ",
						new String[] { String.valueOf(labelId) });
				// Together with the delete just above, this clears the label's rows from three
				// stores before the reply is parsed. These deletes run outside any transaction.
				repository.cacheStore.database.delete("SearchPhysicalAuctionSaleDates", "privateLabelId= ? ",
						new String[] { String.valueOf(labelId) });
				repository.trackingStore.database.delete("SearchPhysicalLiveBlockLanes", "privateLabelId= ? ",
						new String[] { Integer.toString(labelId) });

				// parse response
				final JSONObject response = (JSONObject) result;
				final ArrayList<SearchVirtualLocation> virtualLocations = new ArrayList<SearchVirtualLocation>();
				final JSONObject applicableValues = response.optJSONObject("conditionApplicableValues");
				if (applicableValues != null) {
					final JSONObject locations = applicableValues.optJSONObject("pao");
					if (locations != null) {
						final JSONArray data = locations.optJSONArray("data");
						if (data != null) {
							// An entry that is not a JSON object adds a null to the list. It is
							// skipped when saving but still present in the list handed to the
							// callback.
							for (int index = 0; index < data.length(); index++) {
								final JSONObject item = data.optJSONObject(index);
								SearchVirtualLocation location;
								if (item == null) {
									location = null;
								} else {
									location = new SearchVirtualLocation();
									// optString and optInt return an empty string or 0 for absent
									// fields instead of throwing.
									location.setPaoId(item.optString("id"));
									location.setName(item.optString("name"));
									location.setCount(item.optInt("count"));
									location.setDiv(item.optString("div"));
									location.setPat(item.optInt("pat"));
									location.setSale(item.optBoolean("sale"));
								}
								virtualLocations.add(location);
							}
						}
					}
				}

				// save to data store
				final BaseDao locationDao = repository.modelStore;
				// The delete and the inserts form one transaction, so an exception before
				// setTransactionSuccessful rolls back the inserts.
				try {
					locationDao.database.beginTransaction();
					locationDao.database.delete("SearchPhysicalLocations", "privateLabelId= ? ",
							new String[] { String.valueOf(labelId) });
					final ContentValues values = new ContentValues();
					for (final SearchVirtualLocation location : virtualLocations) {
						if (location != null) {
							values.clear();
							values.put("privateLabelId", Integer.valueOf(labelId));
							values.put("paoId", location.getPaoId());
							values.put("name", location.getName2());
							values.put("count", Integer.valueOf(location.getCount()));
							values.put("div", location.getDiv());
							values.put("pat", Integer.valueOf(location.getPat()));
							values.put("sale", Boolean.valueOf(location.isSale()));
							// Each saved row gets the current time as updateDate, which the cache
							// path reads back through BaseDao.readDate.
							values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
							locationDao.database.insert("SearchPhysicalLocations", null, values);
						}
					}
					locationDao.database.setTransactionSuccessful();
				} finally {
					locationDao.database.endTransaction();
				}

				// update date
				SearchManager.saveUpdateDate(repository, "locationLastUpdateDate", System.currentTimeMillis());

				// notify callback
				repository.post(new SuccessNotifier(callback, virtualLocations, 2));
			}

			/**
			 * @see app.network2.ResponseListener#onFailure(net.sydalor.HttpResponseData, java.lang.Exception, java.lang.Object)
			 */
			@Override
			public void onFailure(final HttpResponseData httpResponse, final Exception exception, final Object result) {
				// parse exception
				final ServiceError serviceError = ErrorParser.fromResponse(httpResponse, exception, result);

				// update date
				SearchManager.saveUpdateDate(repository, "locationLastUpdateDate", System.currentTimeMillis());

				// Kind 0 makes ResultDeliveryTask call callback.onError with the parsed
				// ServiceError. The location update date is saved before this on failure as well.
				repository.post(new ResultDeliveryTask(callback, serviceError, 0));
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
