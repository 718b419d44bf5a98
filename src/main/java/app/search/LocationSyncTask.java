/*
 * Refreshes the virtual sale locations of the session's private label. execute returns the cached
 * SearchVirtualLocations rows when promptSelection is set and they are fresh; otherwise it
 * requests location and sale-entry counts from the auction search endpoint. The response listener
 * clears the dependent caches and builds one location per lbhsid entry, taking its earliest sale
 * date and saleNow flag from the matching lbEId entries. It then rewrites SearchVirtualLocations
 * in a transaction and copies changed sale fields into the stored recent locations. Success and
 * failure both stamp locationLastUpdateDate before posting to callback.
 */
package app.search;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.search4.RunListFilterCriteria;
import app.search.model.SearchVirtualSaleLocation;
import app.task.SafeTask;
import app.purchase4.ListCallbackRunnable;
import app.session.ListenerTask;
import app.floorplan.CallbackRunnable;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;
import app.model.ServiceError;
import app.api.errors.ErrorParser;
import reporting.ErrorReporter;
import app.database.SearchDataStore;

public final class LocationSyncTask extends SafeTask {
    public static final int NONE = 0;

    public final SearchManager manager;
    public final ResultCallback2 callback;
    public final RunListFilterCriteria filter;
    /**
     * Must be true for cached locations to be returned; when false, every call goes to the
     * network.
     */
    public final boolean promptSelection;

    public LocationSyncTask(SearchManager manager, boolean promptSelection,
                            ResultCallback2 callback,
                            RunListFilterCriteria filter) {
        this.manager = manager;
        this.promptSelection = promptSelection;
        this.callback = callback;
        this.filter = filter;
    }

    @Override
    public final void execute() {
        // Without a session, config or request sender nothing is posted, so callback is not called
        // on this path.
        if (manager.sessionManager == null
                || manager.appConfig == null
                || manager.requestSender == null) {
            return;
        }

        final int privateLabelType = manager.sessionManager.getPrivateLabelType();
        ArrayList<SearchVirtualSaleLocation> cachedLocations = manager.dealerStore.getVirtualLocations(privateLabelType);
        // Only the first cached location's staleness is checked; the network path writes all rows
        // together, so their updateDate values are nearly equal.
        if (cachedLocations != null && cachedLocations.size() > NONE && promptSelection
                && !cachedLocations.get(0).isStale(manager.appConfig.runListSearchStaleTime)) {
            manager.post(new ListCallbackRunnable(callback, cachedLocations, 1));
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // Requests count facets for lbhsid and lbEId, the two sections of
        // conditionApplicableValues that are parsed in onSuccess.
        params.put("lbhsid.cnt"
                , "");
        params.put("lbEId.cnt"
                , "");

        SearchManager.addDefaultParams(manager, params);

        if (filter != null) {
            params.putAll(filter.toQueryMap());
            // keep inclSold only when the filter sets it
            if (!filter.toQueryMap().containsKey("inclSold")) {
                params.remove("inclSold");
            }
        }

        SearchManager.logSearch(manager, params);

        manager.requestSender.get(manager.appConfig.buildAuctionSearchVehiclesUrl(), 7
                , params, null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData responseData, Object responseObject) {
                // A null body posts ListenerTask with 5 and leaves all caches as they are.
                if (responseObject == null) {
                    manager.post(new ListenerTask(5, callback));
                    return;
                }

                // Before parsing, this label's locations, the sale dates of every amsId and the
                // live block lanes are deleted outside any transaction, so these deletes stand
                // even if the rewrite below rolls back.
                manager.dealerStore.db.delete("SearchVirtualLocations", "privateLabelId= ? ",
                        new String[]{Integer.toString(privateLabelType)});
                manager.dealerStore.db.delete("SearchAuctionSaleDates", "privateLabelId= ? ",
                        new String[]{Integer.toString(privateLabelType)});
                manager.zipStore.db.delete("SearchLiveBlockLanes", "privateLabelId= ? ",
                        new String[]{Integer.toString(privateLabelType)});

                JSONObject response = (JSONObject) responseObject;
                ArrayList<SearchVirtualSaleLocation> list = new ArrayList<>();
                // A missing conditionApplicableValues, lbhsid or data section leaves list empty;
                // the empty list still replaces the table with no rows and is posted.
                JSONObject conditionValues = response.optJSONObject("conditionApplicableValues");
                if (conditionValues != null) {
                    JSONObject saleEntries = conditionValues.optJSONObject("lbEId");
                    JSONObject locations = conditionValues.optJSONObject("lbhsid");
                    if (locations != null) {
                        JSONArray locationData = locations.optJSONArray("data");
                        if (locationData != null) {
                            for (int i = 0; i < locationData.length(); i++) {
                                JSONObject item = locationData.optJSONObject(i);
                                SearchVirtualSaleLocation location;
                                // Entries that are not JSON objects are skipped, so list can be
                                // shorter than the data array.
                                if (item == null) {
                                    continue;
                                } else {
                                    location = new SearchVirtualSaleLocation();
                                    location.setAmsId(item.optString("id"));
                                    location.setName(item.optString("name"));
                                    location.setCount(item.optInt("count"));
                                    location.setDiv(item.optString("div"));
                                    location.setPat(item.optInt("pat"));
                                    location.setSale(item.optBoolean("sale"));
                                    location.setNextSaleDate(item.optLong("nextSaleDate"));
                                }
                                String amsId = location.getAmsId();
                                JSONArray entryData;
                                boolean saleNow;
                                // Sale fields are derived only when the location has a non-empty
                                // id and an lbEId data array exists; otherwise saleNow is false
                                // and setFirstSaleDate is not called.
                                if (amsId != null && !amsId.isEmpty() && saleEntries != null
                                        && (entryData = saleEntries.optJSONArray("data")) != null) {
                                    // earliest sale start date of the entries for this location
                                    long firstSaleDate = 0L;
                                    saleNow = false;
                                    // Every lbEId entry is scanned for each location, matching on
                                    // its lbhsid; firstSaleDate keeps the smallest lbSSDate but
                                    // treats 0 as unset. Example: dates 500, 300 give 300, while
                                    // dates 500, 0, 200 go 500, then 0, then 200, because the 0
                                    // counts as unset.
                                    for (int j = 0; j < entryData.length(); j++) {
                                        JSONObject entry = entryData.optJSONObject(j);
                                        if (entry != null && entry.optString("lbhsid") != null
                                                && entry.optString("lbhsid").equals(amsId)) {
                                            long saleDate = entry.optLong("lbSSDate");
                                            if (firstSaleDate == 0L || firstSaleDate > saleDate) {
                                                firstSaleDate = saleDate;
                                            }
                                            // saleNow becomes true when any matching entry has
                                            // join set, and no later entry turns it back to false.
                                            if (entry.optBoolean("join")) {
                                                saleNow = true;
                                            }
                                        }
                                    }
                                    location.setFirstSaleDate(firstSaleDate);
                                } else {
                                    saleNow = false;
                                }
                                location.setSaleNow(saleNow);
                                list.add(location);
                            }
                        }
                    }
                }

                try {
                    // SearchVirtualLocations is deleted again inside the transaction, so this
                    // delete and the inserts commit or roll back together.
                    manager.dealerStore.db.beginTransaction();
                    manager.dealerStore.db.delete("SearchVirtualLocations", "privateLabelId= ? ",
                            new String[]{Integer.toString(privateLabelType)});
                    ContentValues locationValues = new ContentValues();
                    for (SearchVirtualSaleLocation location : list) {
                        locationValues.clear();
                        locationValues.put("amsId", location.getAmsId());
                        locationValues.put("name", location.getName2());
                        locationValues.put("count", Integer.valueOf(location.getCount()));
                        locationValues.put("div", location.getDiv());
                        locationValues.put("pat", Integer.valueOf(location.getPat()));
                        locationValues.put("sale", Boolean.valueOf(location.isSale()));
                        locationValues.put("nextSaleDate", Long.valueOf(location.getNextSaleDate()));
                        locationValues.put("firstSaleDate", Long.valueOf(location.getFirstSaleDate()));
                        locationValues.put("saleNow", Boolean.valueOf(location.isSaleNow()));
                        locationValues.put("privateLabelId", Integer.valueOf(privateLabelType));
                        // Each row gets its own currentTimeMillis, so the updateDate values of one
                        // list differ only by the time the loop takes.
                        locationValues.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                        manager.dealerStore.db.insert("SearchVirtualLocations", null, locationValues);
                    }
                    manager.dealerStore.db.setTransactionSuccessful();
                } finally {
                    manager.dealerStore.db.endTransaction();
                }

                SearchDataStore ds = manager.dealerStore;
                ArrayList<SearchVirtualSaleLocation> recentLocations = manager.recentLocationsStore.getRecentLocations(privateLabelType);
                // Reconciliation is skipped for label 0 and for a null recent list; an empty
                // recent list still opens and commits an empty transaction.
                if (recentLocations != null && privateLabelType != NONE) {
                    ArrayList<SearchVirtualSaleLocation> updateLocations = new ArrayList<>();
                    //Check if any of the virtual locations got a new sale date
                    if (recentLocations.size() > 0) {
                        // The stored locations are read back from dealerStore rather than taken
                        // from list, so the comparison uses what was just committed.
                        ArrayList<SearchVirtualSaleLocation> mainVl = ds.getVirtualLocations(privateLabelType);
                        // For each recent location with a non-empty amsId, the first stored
                        // location with the same amsId is its match; a recent location with no
                        // match is left untouched.
                        for (SearchVirtualSaleLocation recentRl : recentLocations) {
                            String amsId = recentRl.getAmsId();
                            SearchVirtualSaleLocation match = null;
                            if (mainVl != null && amsId != null && amsId.length() != 0) {
                                for (SearchVirtualSaleLocation mainRl : mainVl) {
                                    if (mainRl != null && mainRl.getAmsId() != null && mainRl.getAmsId().equals(amsId)) {
                                        match = mainRl;
                                        break;
                                    }
                                }
                            }
                            if (match != null) {
                                // Only nextSaleDate, firstSaleDate and saleNow are compared and
                                // copied; name, count, div, pat and sale keep the recent
                                // location's own values when it is rewritten.
                                if (recentRl.getNextSaleDate() != match.getNextSaleDate()
                                        || recentRl.getFirstSaleDate() != match.getFirstSaleDate()
                                        || recentRl.isSaleNow() != match.isSaleNow()) {
                                    recentRl.setNextSaleDate(match.getNextSaleDate());
                                    recentRl.setFirstSaleDate(match.getFirstSaleDate());
                                    recentRl.setSaleNow(match.isSaleNow());
                                    updateLocations.add(recentRl);
                                }
                            }
                        }
                    }
                    //Rewrite the recent locations whose sale dates differ from the virtual locations
                    try {
                        SQLiteDatabase dbConn = ds.db;
                        dbConn.beginTransaction();
                        String[] values;
                        ContentValues tempValues = new ContentValues();

                        // Each changed location is replaced in dealerStore's RecentLocations table
                        // by deleting its label-and-amsId row and inserting it again with a fresh
                        // updateDate, all in one transaction.
                        for (SearchVirtualSaleLocation updateLocation : updateLocations) {
                            String amsId = updateLocation.getAmsId();
                            values = new String[]{Integer.toString(privateLabelType), amsId};
                            dbConn.delete("RecentLocations", "privateLabelId= ? and amsId= ?", values);
                            tempValues.clear();
                            tempValues.put("amsId", updateLocation.getAmsId());
                            tempValues.put("name", updateLocation.getName2());
                            tempValues.put("count", Integer.valueOf(updateLocation.getCount()));
                            tempValues.put("div", updateLocation.getDiv());
                            tempValues.put("pat", Integer.valueOf(updateLocation.getPat()));
                            tempValues.put("sale", Boolean.valueOf(updateLocation.isSale()));
                            tempValues.put("nextSaleDate", Long.valueOf(updateLocation.getNextSaleDate()));
                            tempValues.put("firstSaleDate", Long.valueOf(updateLocation.getFirstSaleDate()));
                            tempValues.put("saleNow", Boolean.valueOf(updateLocation.isSaleNow()));
                            tempValues.put("privateLabelId", Integer.valueOf(privateLabelType));
                            tempValues.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                            dbConn.insert("RecentLocations", null, tempValues);
                        }
                        dbConn.setTransactionSuccessful();
                    } finally {
                        ds.db.endTransaction();
                    }
                }

                // locationLastUpdateDate is stamped on success and on failure, but not on the
                // cache-hit, guard or null-body paths.
                SearchManager.saveUpdateDate(manager, "locationLastUpdateDate", System.currentTimeMillis());

                // Posts the parsed list itself, not the rows read back from the database.
                manager.post(new ListCallbackRunnable(callback, list, 2));
            }

            @Override
            public final void onFailure(HttpResponseData responseData, Exception e, Object responseObject) {
                ServiceError serviceError = ErrorParser.fromResponse(responseData, e, responseObject);
                SearchManager.saveUpdateDate(manager, "locationLastUpdateDate", System.currentTimeMillis());

                // On failure no cache is touched; the parsed ServiceError is posted with
                // CallbackRunnable.
                manager.post(new CallbackRunnable(callback, serviceError, 2));
            }
        });
    }

    @Override
    public final void onError(Exception e) {
        // Forwards an exception to ErrorReporter.report together with the manager's errorParser,
        // the manager and callback.
        ErrorReporter.report(manager.errorParser, null, e, null, manager, callback);
    }
}
