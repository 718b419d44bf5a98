/*
 * Serves live lanes for one amsId and sale date, first from the SearchLiveBlockLanes table and
 * otherwise from the vehicle search service. execute reads the cached rows for the current private
 * label. When checkFirstLane is set and the first row is not stale, those rows go straight to the
 * callback. Otherwise it builds a query and sends it, and on a parsed response it replaces the
 * cached rows in one transaction before posting the fresh list. Results and service errors reach
 * the callback through presenter.post, and the cache is always keyed by the private label, amsId
 * and saleDateId together.
 */
package app.search;

import android.content.ContentValues;
import android.database.Cursor;

import app.callback.ResultCallback2;
import app.auth4.ResultDispatchTask;
import app.dao.BaseDao;
import app.auth4.ListenerNotifier;
import reporting.ErrorReporter;
import app.model.ServiceError;
import app.network2.ResponseListener;
import app.savedsearch3.NotifySuccess;
import app.search.model.SearchLiveBlockLane;
import app.search4.RunListFilterCriteria;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class LiveLaneSyncTask extends SafeTask {
    public final SearchManager presenter;
    public final String amsId;
    public final String saleDateId;
    public final boolean checkFirstLane;
    public final ResultCallback2 callback;
    /**
     * Optional filter criteria; when null, only the fixed and default parameters are sent.
     */
    public final RunListFilterCriteria queryParams;

    public LiveLaneSyncTask(SearchManager presenter, String amsId, String saleDateId, boolean checkFirstLane,
                            ResultCallback2 callback, RunListFilterCriteria filterCriteria) {
        this.presenter = presenter;
        this.amsId = amsId;
        this.saleDateId = saleDateId;
        // When false, cached rows are read but never returned, so every run goes to the service.
        this.checkFirstLane = checkFirstLane;
        this.callback = callback;
        this.queryParams = filterCriteria;
    }

    @Override
    public final void onError(Exception e) {
        // Exceptions thrown from execute go to ErrorReporter along with the error parser,
        // presenter and callback, not through the response listener.
        ErrorReporter.report(presenter.errorParser, null, e, null, presenter, callback);
    }

    @Override
    public final void execute() {
        // Without a session, config or request sender the task ends here and the callback is never
        // invoked.
        if (presenter.sessionManager == null || presenter.appConfig == null || presenter.requestSender == null) {
            return; // Do nothing
        }
        // Load saved objects
        final int privateLabelId = presenter.sessionManager.getPrivateLabelType();
        BaseDao store = presenter.zipStore;
        Cursor cursor = store.database
                .query("SearchLiveBlockLanes", null, "privateLabelId= ? and amsId= ?  and saleDateId= ? ",
                new String[]{Integer.toString(privateLabelId), amsId, saleDateId}, null, null, "lbSSDate, name ASC");
        ArrayList<SearchLiveBlockLane> lanes;
        // An empty result leaves lanes null rather than an empty list; both cases fall through to
        // the service request below.
        if (cursor.moveToFirst()) {
            lanes = new ArrayList<SearchLiveBlockLane>();
            do {
                SearchLiveBlockLane cachedLane = new SearchLiveBlockLane();
                cachedLane.setEventId(cursor.getString(cursor.getColumnIndex("eventId")));
                cachedLane.setName(cursor.getString(cursor.getColumnIndex("name")));
                cachedLane.setCount(cursor.getInt(cursor.getColumnIndex("count")));
                cachedLane.setStartSaleDate(cursor.getLong(cursor.getColumnIndex("lbSSDate")));
                // The flags were written as booleans and are read back as integers, so only a
                // stored 1 counts as true.
                cachedLane.setOpen(cursor.getInt(cursor.getColumnIndex("isOpen")) == 1);
                cachedLane.setJoin(cursor.getInt(cursor.getColumnIndex("isJoin")) == 1);
                cachedLane.setPaOrgId(cursor.getString(cursor.getColumnIndex("paOrgId")));
                cachedLane.setAmsId(cursor.getString(cursor.getColumnIndex("amsId")));
                // updateDate holds the time the row was inserted, and isStale measures against it.
                cachedLane.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
                cachedLane.setLaneDesc(cursor.getString(cursor.getColumnIndex("laneDesc")));
                lanes.add(cachedLane);
            } while (cursor.moveToNext());
        } else {
            lanes = null;
        }
        cursor.close();

        // Freshness is judged from the first row in lbSSDate-then-name order only. For example,
        // with checkFirstLane set and that row fresh, all cached rows are posted with code 3 and
        // no request is made. A stale first row discards the whole cached list.
        if (lanes != null && lanes.size() > 0 && checkFirstLane) {
            final SearchLiveBlockLane lane = lanes.get(0);
            if (!lane.isStale(presenter.appConfig.runListSearchStaleTime)) {
                presenter.post(new NotifySuccess(callback, lanes, 3));
                return;
            }
        }

        // Load fresh object from service
        HashMap<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("lbhsid", amsId);
        queryMap.put("rlad", saleDateId);
        queryMap.put("lbSSDLn.cnt", "");
        queryMap.put("lbEId.cnt", "");
        // Defaults are added before the filter map, so putAll lets filter criteria override any
        // default with the same key.
        SearchManager.addDefaultParams(presenter, queryMap);
        if (queryParams != null) {
            queryMap.putAll(queryParams.toQueryMap());
            // An inclSold entry already in the map survives only if the filter criteria supply one
            // themselves; with null criteria it is kept.
            if (!queryParams.toQueryMap().containsKey("inclSold")) {
                queryMap.remove("inclSold");
            }
        }
        SearchManager.logSearch(presenter, queryMap);

        // Results are delivered to this listener rather than returned, and privateLabelId is
        // captured from above.
        presenter.requestSender.get(presenter.appConfig.buildAuctionSearchVehiclesUrl(), 7, queryMap, null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData response, Object json) {
                // A null body is reported through ListenerNotifier and leaves both the cache and
                // lanesLastUpdateDate untouched.
                if (json == null) {
                    presenter.post(new ListenerNotifier(10, callback));
                    return;
                }
                ArrayList<SearchLiveBlockLane> lanes = presenter.httpHelper
                        .parseLaneBrokerEntries((JSONObject) json);
                // Replace the saved lanes with the fresh ones
                BaseDao store = presenter.zipStore;
                // If parsing yields null, the cached rows stay as they were, yet the update date
                // is still saved and a null list is posted below.
                if (lanes != null) {
                    try {
                        // The delete and the inserts share one transaction: if any insert throws,
                        // endTransaction runs without setTransactionSuccessful and the old rows
                        // are kept.
                        store.database.beginTransaction();
                        store.database
                                .delete("SearchLiveBlockLanes", "privateLabelId= ? and amsId= ? and saleDateId= ? ",
                                new String[]{Integer.toString(privateLabelId), amsId, saleDateId});
                        // One ContentValues is reused and cleared for each lane, so no column
                        // carries over from the previous row.
                        ContentValues values = new ContentValues();
                        for (SearchLiveBlockLane lane : lanes) {
                            values.clear();
                            values.put("privateLabelId", Integer.valueOf(privateLabelId));
                            values.put("eventId", lane.getEventId());
                            values.put("name", lane.getName());
                            values.put("count", Integer.valueOf(lane.getCount()));
                            values.put("lbSSDate", Long.valueOf(lane.getStartSaleDate()));
                            values.put("isOpen", Boolean.valueOf(lane.isOpen()));
                            values.put("isJoin", Boolean.valueOf(lane.isJoin()));
                            // saleDateId and amsId come from the task, not the lane, so the new
                            // rows match the key used by the delete and by the cached query.
                            values.put("saleDateId", saleDateId);
                            values.put("paOrgId", lane.getPaOrgId());
                            values.put("amsId", amsId);
                            // Each row is stamped with its insert time, which isStale compares
                            // against on the next cached read.
                            values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                            values.put("laneDesc", lane.getLaneDesc());
                            store.database.insert("SearchLiveBlockLanes", null, values);
                        }
                        store.database.setTransactionSuccessful();
                    } finally {
                        store.database.endTransaction();
                    }
                }
                // The timestamp is recorded on success and, below, on failure as well.
                SearchManager.saveUpdateDate(presenter, "lanesLastUpdateDate", System.currentTimeMillis());
                presenter.post(new NotifySuccess(callback, lanes, 4));
            }

            @Override
            public final void onFailure(HttpResponseData response, Exception exception, Object error) {
                // The raw response, exception and error are folded into one ServiceError before
                // being posted.
                ServiceError e = presenter.errorParser.fromResponse(response, exception, error);
                SearchManager.saveUpdateDate(presenter, "lanesLastUpdateDate", System.currentTimeMillis());
                presenter.post(new ResultDispatchTask(callback, e, 7));
            }
        });
    }
}
