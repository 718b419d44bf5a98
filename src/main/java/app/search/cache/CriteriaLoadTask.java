/*
 * Loads the search criteria value lists for the current private label, trying the local criteria
 * table before the server. If cached rows exist and their saved update time is within the
 * configured stale time, the map built from them is posted to the callback and no request is sent.
 * Otherwise a request is sent. Its success handler parses seven code/name lists, replaces the
 * label's cached rows in one transaction, stores a new update time and posts the map. Request
 * failures, and errors passed to onError, are posted as ErrorDispatchTask runnables through the
 * cache.
 */
package app.search.cache;

import android.database.Cursor;

import java.util.Date;

import org.json.JSONObject;

import amg.sales.SearchCriterionMap;
import app.callback.ResultCallback2;
import app.json.JsonUtils;
import app.network2.ResponseListener;
import app.task.SafeTask;
import data.sqlite.LocalDataStore;
import net.sydalor.HttpResponseData;

public final class CriteriaLoadTask extends SafeTask {
    /**
     * Supplies the criteria database, session manager, app config, request sender, update times
     * and posting used on both the cache path and the server path.
     */
    public final SearchCache cache;
    /**
     * When false, the table lookup is skipped and the server is always queried; the constructor
     * sets it to true.
     */
    public final boolean enabled;
    public final ResultCallback2<SearchCriterionMap> callback;

    public CriteriaLoadTask(ResultCallback2<SearchCriterionMap> callback, SearchCache cache) {
        this.cache = cache;
        this.enabled = true;
        this.callback = callback;
    }

    @Override
    public final void execute() throws Exception {
        // Stays true unless a fresh cached map is delivered. An empty table, a stale cache or a
        // false enabled flag all fall through to the server request.
        boolean fromServer = true;

        if (enabled) {
            // Find the criteria values in the cache
            LocalDataStore criteriaDatabase = cache.criteriaDatabase;
            int privateLabelId = cache.sessionManager.getPrivateLabelId();
            // Selects every column of the label's rows, with no ordering; each row holds one value
            // with its list type, id and name.
            Cursor cursor = criteriaDatabase.database.query("AMGSearchCriteriaPossibleValues", null,
                    "privateLabelId = ?", new String[]{Integer.toString(privateLabelId)}, null, null, null);
            SearchCriterionMap searchCriterionMap;
            // A map is built only when at least one row exists; an empty result leaves it null,
            // which leads to the server request below.
            if (cursor.moveToFirst()) {
                searchCriterionMap = new SearchCriterionMap();
                searchCriterionMap.initLists();
                do {
                    // The typeId of each row is the list number, 1 to 7, that the server path
                    // below writes when it saves each list.
                    searchCriterionMap.addCriterion(cursor.getInt(cursor.getColumnIndex("typeId")),
                            cursor.getInt(cursor.getColumnIndex("criteriaId")),
                            cursor.getString(cursor.getColumnIndex("criteriaName")));
                } while (cursor.moveToNext());
            } else {
                searchCriterionMap = null;
            }
            // Closed whether or not a map was built, and before anything is posted.
            cursor.close();

            if (searchCriterionMap != null) {
                // The cached values are used as long as they are not older than the configured cache duration.
                long lastUpdate = cache.getLastUpdate("lastSearchCriteriaUpdateDate");
                // A lastUpdate of 0 (never saved, or saved as 0 for an empty doors list) makes the
                // difference the full current time, so the cache counts as stale. With a
                // amgDataStaleTime of 3,600,000 ms and an update 600,000 ms ago, 600,000 <= 3,600,000
                // and the cache is used. The bound is inclusive.
                long difference = System.currentTimeMillis() - lastUpdate;
                if (difference <= cache.appConfig.amgDataStaleTime) {
                    // Clearing the flag is what skips the server request below; a stale cache
                    // leaves it set, and the map built from the rows is not delivered.
                    fromServer = false;

                    // Tag the criteria map w/ when it was last updated
                    searchCriterionMap.setUpdateDate(
                            new Date(cache.getLastUpdate("lastSearchCriteriaUpdateDate")));

                    // At this point, we can call it good. Return the object.
                    if (callback != null) {
                        cache.post(new VehicleDataSuccessRunnable(callback, searchCriterionMap));
                    }
                }
            }
        }

        // Reached when enabled is false, when the label has no cached rows, or when the cached
        // rows are stale.
        if (fromServer) {
            // Retrieve from the server
            cache.requestSender.get(cache.appConfig.buildAmgUrl("amgSearchOptions.json") /* url */,
                    5,
                    null,
                    null,
                    new ResponseListener() {
                        @Override
                        public final void onFailure(
                                HttpResponseData responseData,
                                final Exception exception,
                                Object syncInfo) {
                            // An error is posted only when a callback exists. ErrorDispatchTask
                            // receives the response, exception and sync info exactly as the
                            // listener got them.
                            if (callback != null) {
                                cache.post(new ErrorDispatchTask(
                                        responseData,
                                        callback,
                                        cache,
                                        exception,
                                        syncInfo));
                            }
                        }

                        @Override
                        public final void onSuccess(HttpResponseData responseData,
                                              Object object) {
                            // A null body yields a null map, which is posted as a null success
                            // result and not as an error.
                            JSONObject jsonObject = (JSONObject) object;
                            final SearchCriterionMap searchCriterionMap;
                            if (jsonObject == null) {
                                searchCriterionMap = null;
                            } else {
                                searchCriterionMap = new SearchCriterionMap();
                                // Each list uses its own id and name keys. optJSONArray returns
                                // null when a key is absent or is not an array.
                                searchCriterionMap.setDoors(JsonUtils.parseCodeNameList(
                                        jsonObject.optJSONArray("doors"), "doorsId", "doorsName"));
                                searchCriterionMap.setDriveTrains(JsonUtils.parseCodeNameList(
                                        jsonObject.optJSONArray("driveTrains"), "driveTrainId", "driveTrainName"));
                                searchCriterionMap.setEngines(JsonUtils.parseCodeNameList(
                                        jsonObject.optJSONArray("enginess"), "engineId", "engineName"));
                                searchCriterionMap.setExteriorColors(JsonUtils.parseCodeNameList(
                                        jsonObject.optJSONArray("exteriorColors"), "id", "name"));
                                searchCriterionMap.setMileages(JsonUtils.parseCodeNameList(
                                        jsonObject.optJSONArray("mileages"), "odometerId", "odometerName"));
                                searchCriterionMap.setSaleDates(JsonUtils.parseCodeNameList(
                                        jsonObject.optJSONArray("saleDates"), "saleDateId", "saleDateName"));
                                searchCriterionMap.setTransmission(JsonUtils.parseCodeNameList(
                                        jsonObject.optJSONArray("transmissions"), "transmissionId", "transmissionName"));
                            }

                            // A result without a doors list is neither cached nor timestamped;
                            // null is posted to the callback instead.
                            if (searchCriterionMap != null
                                    && searchCriterionMap.getDoors() != null) {
                                // Save it back to the cache
                                LocalDataStore criteriaDatabase = cache.criteriaDatabase;
                                int privateLabelId = cache.sessionManager.getPrivateLabelId();
                                try {
                                    // The delete and the seven saves share one transaction. If any
                                    // save throws, the delete is rolled back and the label keeps
                                    // its previous rows.
                                    criteriaDatabase.database.beginTransaction();
                                    criteriaDatabase.deleteSearchCriteriaValues(privateLabelId);
                                    // The last argument is the list's type number, stored as
                                    // typeId and read back by the cache path in execute.
                                    criteriaDatabase.saveSearchCriteriaValues(searchCriterionMap.getDoors(), privateLabelId, 1);
                                    criteriaDatabase.saveSearchCriteriaValues(searchCriterionMap.getDriveTrains(), privateLabelId, 2);
                                    criteriaDatabase.saveSearchCriteriaValues(searchCriterionMap.getEngines(), privateLabelId, 3);
                                    criteriaDatabase.saveSearchCriteriaValues(searchCriterionMap.getExteriorColors(), privateLabelId, 4);
                                    criteriaDatabase.saveSearchCriteriaValues(searchCriterionMap.getMileages(), privateLabelId, 5);
                                    criteriaDatabase.saveSearchCriteriaValues(searchCriterionMap.getSaleDates(), privateLabelId, 6);
                                    criteriaDatabase.saveSearchCriteriaValues(searchCriterionMap.getTransmission(), privateLabelId, 7);
                                    criteriaDatabase.database.setTransactionSuccessful();
                                } finally {
                                    // Runs on every exit. Without setTransactionSuccessful having
                                    // been reached, ending the transaction rolls it back.
                                    criteriaDatabase.database.endTransaction();
                                }

                                // Update the time
                                long lastUpdateTime = (searchCriterionMap.getDoors().size() > 0)
                                        ? System.currentTimeMillis()
                                        : 0L;
                                // Reached only after the transaction block completes, so a
                                // throwing save leaves the old update time in place.
                                SearchCache.saveLastUpdate(cache,
                                        "lastSearchCriteriaUpdateDate",
                                        lastUpdateTime);

                                // Hand it back
                                if (callback != null) {
                                    // The same map that was just written to the table is handed to
                                    // the callback, so cache and caller see the same lists.
                                    cache.post(new VehicleDataSuccessRunnable(callback,
                                            searchCriterionMap));
                                }
                            } else {
                                cache.post(new VehicleDataSuccessRunnable(callback,
                                        null));
                            }
                        }
                    });
        }
    }

    /**
     * Posts the error to the callback through an ErrorDispatchTask, with no response and no sync
     * info.
     */
    @Override
    public final void onError(Exception error) {
        if (callback != null) {
            cache.post(new ErrorDispatchTask(null, callback, cache, error, null));
        }
    }
}
