/*
 * Serves physical lanes for one paoId and sale date, reading SearchPhysicalLiveBlockLanes in the
 * tracking store and falling back to the vehicle search service. The flow matches the live lane
 * task. Cached rows are returned only when checkFirstLane is set and the first row by name is not
 * stale. Otherwise a request is sent, a parsed response replaces the cached rows for the private
 * label, paoId and saleDateId in one transaction, and the fresh list is posted. This table keeps
 * only the pao, event, name, count and update time, so start date, open and join are not cached.
 */
package app.search;

import android.content.ContentValues;
import android.database.Cursor;

import app.callback.ResultCallback2;
import app.floorplan.CallbackRunnable;
import app.dao.BaseDao;
import reporting.ErrorReporter;
import app.model.ServiceError;
import app.network2.ResponseListener;
import app.search.model.SearchLiveBlockLane;
import app.search4.RunListFilterCriteria;
import app.session.ListenerTask;
import app.purchase4.ListCallbackRunnable;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Task for requesting updated physical lane information.
 */
public final class PhysicalLaneSyncTask extends SafeTask {
    public final SearchManager presenter;
    public final String paoId;
    public final String saleDateId;
    /**
     * When false, cached rows are ignored and the service is always asked.
     */
    public final boolean checkFirstLane;
    public final ResultCallback2 callback;
    public final RunListFilterCriteria queryParams;

    public PhysicalLaneSyncTask(SearchManager presenter, String paoId, String saleDateId, boolean checkFirstLane,
                                ResultCallback2 callback, RunListFilterCriteria filterCriteria) {
        this.presenter = presenter;
        this.paoId = paoId;
        this.saleDateId = saleDateId;
        this.checkFirstLane = checkFirstLane;
        this.callback = callback;
        this.queryParams = filterCriteria;
    }

    @Override
    public final void onError(Exception e) {
        // Exceptions escaping execute are reported together with the callback rather than through
        // the response listener.
        ErrorReporter.report(presenter.errorParser, null, e, null, presenter, callback);
    }

    @Override
    public final void execute() {
        // Returns without calling the callback when a dependency is missing.
        if (presenter.sessionManager == null || presenter.appConfig == null || presenter.requestSender == null) {
            return;
        }
        // Load saved objects
        final int privateLabelId = presenter.sessionManager.getPrivateLabelType();
        BaseDao store = presenter.trackingStore;
        Cursor cursor = store.database
                .query("SearchPhysicalLiveBlockLanes", null, "privateLabelId= ? and paoId= ?  and saleDateId= ? ",
                new String[]{Integer.toString(privateLabelId), paoId, saleDateId}, null, null, "name ASC");
        ArrayList<SearchLiveBlockLane> lanes;
        if (cursor.moveToFirst()) {
            lanes = new ArrayList<SearchLiveBlockLane>();
            do {
                SearchLiveBlockLane cachedLane = new SearchLiveBlockLane();
                cachedLane.setPaoId(cursor.getString(cursor.getColumnIndex("paoId")));
                cachedLane.setEventId(cursor.getString(cursor.getColumnIndex("eventId")));
                cachedLane.setName(cursor.getString(cursor.getColumnIndex("name")));
                cachedLane.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                // The start date and both flags are fixed to zero and false for cached lanes, so a
                // cached lane never carries the values the service sent.
                cachedLane.setStartSaleDate(0L);
                cachedLane.setOpen(false);
                cachedLane.setJoin(false);
                cachedLane.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
                lanes.add(cachedLane);
            } while (cursor.moveToNext());
        } else {
            lanes = null;
        }
        cursor.close();

        // Example: with checkFirstLane true and the first row by name still fresh, the cached list
        // is posted with code 3 and no request is made; if that row is stale, the whole cache is
        // skipped.
        if (lanes != null && lanes.size() > 0 && checkFirstLane) {
            final SearchLiveBlockLane lane = lanes.get(0);
            if (!lane.isStale(presenter.appConfig.runListSearchStaleTime)) {
                presenter.post(new ListCallbackRunnable(callback, lanes, 3));
                return;
            }
        }

        // Load fresh object from service
        HashMap<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("pao", paoId);
        queryMap.put("lbEId", String.valueOf(-9999));
        queryMap.put("rlad", saleDateId);
        queryMap.put("lbSSDLn.cnt", "");
        queryMap.put("lbEId.cnt", "");
        // Defaults go in first so that the filter map can overwrite them.
        SearchManager.addDefaultParams(presenter, queryMap);
        if (queryParams != null) {
            queryMap.putAll(queryParams.toQueryMap());
            // inclSold is dropped unless the filter criteria set it; with no criteria it stays.
            if (!queryParams.toQueryMap().containsKey("inclSold")) {
                queryMap.remove("inclSold");
            }
        }
        SearchManager.logSearch(presenter, queryMap);
        presenter.requestSender.get(presenter.appConfig.buildAuctionSearchVehiclesUrl(), 7, queryMap, null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData response, Object json) {
                // A null body posts ListenerTask and skips both the cache write and the update
                // date.
                if (json == null) {
                    presenter.post(new ListenerTask(6, callback));
                    return;
                }
                ArrayList<SearchLiveBlockLane> lanes = presenter.httpHelper
                        .parseLaneBrokerEntries((JSONObject) json);
                // Replace the saved lanes with the fresh ones
                BaseDao store = presenter.trackingStore;
                // A null parse keeps the old rows, but the date is still saved and null is posted.
                if (lanes != null) {
                    try {
                        // The delete and inserts are atomic; an exception before
                        // setTransactionSuccessful makes endTransaction roll back to the previous
                        // rows.
                        store.database.beginTransaction();
                        store.database
                                .delete("SearchPhysicalLiveBlockLanes",
                                "privateLabelId= ? and paoId= ? and saleDateId= ? ",
                                new String[]{Integer.toString(privateLabelId), paoId, saleDateId});
                        ContentValues values = new ContentValues();
                        for (SearchLiveBlockLane lane : lanes) {
                            values.clear();
                            values.put("privateLabelId", Integer.valueOf(privateLabelId));
                            // paoId and saleDateId come from the task, so the new rows match the
                            // delete and the cached query.
                            values.put("paoId", paoId);
                            values.put("eventId", lane.getEventId());
                            values.put("name", lane.getName());
                            values.put("count", Integer.valueOf(lane.getCount()));
                            values.put("saleDateId", saleDateId);
                            // The insert time becomes the freshness stamp for the next cached
                            // read.
                            values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                            store.database.insert("SearchPhysicalLiveBlockLanes", null, values);
                        }
                        store.database.setTransactionSuccessful();
                    } finally {
                        store.database.endTransaction();
                    }
                }
                SearchManager.saveUpdateDate(presenter, "lanesLastUpdateDate", System.currentTimeMillis());
                // Fresh lanes keep whatever start date and flags the parser set, unlike the cached
                // copies.
                presenter.post(new ListCallbackRunnable(callback, lanes, 4));
            }

            @Override
            public final void onFailure(HttpResponseData response, Exception exception, Object error) {
                ServiceError e = presenter.errorParser.fromResponse(response, exception, error);
                // The update date is saved even when the request fails.
                SearchManager.saveUpdateDate(presenter, "lanesLastUpdateDate", System.currentTimeMillis());
                presenter.post(new CallbackRunnable(callback, e, 3));
            }
        });
    }
}
