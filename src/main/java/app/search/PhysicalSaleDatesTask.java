/*
 * Loads the sale dates of one physical auction (paoId) for the session's private label. They come
 * from cacheStore's SearchPhysicalAuctionSaleDates table when checkJoined is set and the rows are
 * fresh; otherwise they are fetched from the auction search endpoint. The response listener clears
 * the physical live block lanes, rewrites this paoId's rows in one transaction, stamps
 * datesLastUpdateDate and posts the list with NotifySuccess. A failure is stamped the same way and
 * posted with ResultDispatchTask.
 */
package app.search;

import android.content.ContentValues;
import android.database.Cursor;


import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.callback.ResultCallback2;
import app.search4.RunListFilterCriteria;
import app.search.model.SearchAuctionSaleDate;
import app.task.SafeTask;
import app.network2.ResponseListener;
import net.sydalor.HttpResponseData;
import app.model.ServiceError;
import app.api.errors.ErrorParser;
import app.auth4.ResultDispatchTask;
import app.auth4.ListenerNotifier;
import app.savedsearch3.NotifySuccess;
import reporting.ErrorReporter;
import app.dao.BaseDao;
import data.sqlite.LocalDataStore;

public final class PhysicalSaleDatesTask extends SafeTask {
    public static final int NONE = 0;

    public final SearchManager manager;
    public final ResultCallback2 callback;
    public final boolean checkJoined;
    public final RunListFilterCriteria filter;
    public final String paoId;

    public PhysicalSaleDatesTask(SearchManager manager, String paoId, boolean checkJoined,
                                 ResultCallback2 callback,
                                 RunListFilterCriteria filter) {
        this.manager = manager;
        this.paoId = paoId;
        this.checkJoined = checkJoined;
        this.callback = callback;
        this.filter = filter;
    }

    @Override
    public final void execute() {
        // Returns without posting when the session, config or request sender is missing, so
        // callback is not called on this path.
        if (manager.sessionManager == null
                || manager.appConfig == null
                || manager.requestSender == null) {
            return;
        }

        final int privateLabelType = manager.sessionManager.getPrivateLabelType();

        // cacheStore is cast to LocalDataStore for both this read and the rewrite below; rows are
        // sorted by name, and the first one decides staleness.
        Cursor c = ((LocalDataStore) manager.cacheStore).db.query("SearchPhysicalAuctionSaleDates", null,
                "privateLabelId= ? and paoId= ? "
                , new String[]{String.valueOf(privateLabelType), paoId}, null, null, "name ASC");

        ArrayList<SearchAuctionSaleDate> saleDateList = null;
        if (c.moveToFirst()) {
            saleDateList = new ArrayList<>();
            int indexId = c.getColumnIndex("saleDateId");
            int indexName = c.getColumnIndex("name");
            int indexCount = c.getColumnIndex("count");
            int indexDate = c.getColumnIndex("updateDate");
            do {
                SearchAuctionSaleDate sd = new SearchAuctionSaleDate();
                sd.setSaleDateId(c.getString(indexId));
                sd.setSaleName(c.getString(indexName));
                sd.setCount(c.getInt(indexCount));
                sd.setUpdateDate(BaseDao.readDate(c, indexDate));
                saleDateList.add(sd);
            } while (c.moveToNext());
        }
        c.close();

        // Example: 3 cached rows, checkJoined true and a fresh first row post those rows with
        // NotifySuccess and 1 without a request; with checkJoined false the task always goes to
        // the network.
        if (saleDateList != null && saleDateList.size() > NONE && checkJoined
                && !saleDateList.get(0).isStale(manager.appConfig.runListSearchStaleTime)) {
            manager.post(new NotifySuccess(callback, saleDateList, 1));
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("lbEId", String.valueOf(-9999));
        params.put("pao", paoId);
        params.put("rlad.cnt", "");
        params.put("lbEId.cnt", "");

        SearchManager.addDefaultParams(manager, params);
        // Filter entries override defaults with the same key; when a filter is given, inclSold is
        // dropped unless the filter supplies it, and with no filter a default inclSold stays.
        if (filter != null) {
            params.putAll(filter.toQueryMap());
            if (!filter.toQueryMap().containsKey("inclSold")) {
                params.remove("inclSold");
            }
        }

        SearchManager.logSearch(manager, params);

        manager.requestSender.get(manager.appConfig.buildAuctionSearchVehiclesUrl(), 7
                , params, null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData responseData, Object responseObject) {
                if (responseObject == null) {
                    // A null body is reported through ListenerNotifier with 9 and leaves the
                    // sale-date cache as it was.
                    manager.post(new ListenerNotifier(9, callback));
                    return;
                }

                // This label's physical live block lanes are cleared for all pao ids, outside the
                // transaction, so they stay cleared even when parsing returns null or the rewrite
                // rolls back.
                manager.zipStore.db.delete("SearchPhysicalLiveBlockLanes"
                        , "privateLabelId= ? ", new String[]{Integer.toString(privateLabelType)});

                ArrayList<SearchAuctionSaleDate> list;
                list = (manager.httpHelper.parseRladEntries((JSONObject) responseObject));

                // The label is read again here, so the rewrite is keyed by the label current when
                // the response arrives, while the cache read and the lane delete used the one
                // captured before the request.
                int currentLabelType = manager.sessionManager.getPrivateLabelType();
                LocalDataStore store = (LocalDataStore) manager.cacheStore;
                // A null list keeps the old rows but is still posted to callback; a non-null list
                // replaces them, with the delete and the inserts committed or rolled back
                // together.
                if (list != null) {
                    try {
                        store.db.beginTransaction();
                        store.db.delete("SearchPhysicalAuctionSaleDates", "privateLabelId= ? and paoId= ? ",
                                new String[]{String.valueOf(currentLabelType), paoId});
                        ContentValues values = new ContentValues();
                        for (SearchAuctionSaleDate saleDate : list) {
                            values.clear();
                            values.put("privateLabelId", Integer.valueOf(currentLabelType));
                            values.put("saleDateId", saleDate.getSaleDateId());
                            values.put("name", saleDate.getSaleName());
                            values.put("count", Integer.valueOf(saleDate.getCount()));
                            values.put("paoId", paoId);
                            values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                            store.db.insert("SearchPhysicalAuctionSaleDates", null, values);
                        }
                        store.db.setTransactionSuccessful();
                    } finally {
                        store.db.endTransaction();
                    }
                }

                // Uses the same datesLastUpdateDate key as AuctionSaleDatesTask, stamped on
                // success and on failure but not on the cache-hit, guard or null-body paths.
                SearchManager.saveUpdateDate(manager, "datesLastUpdateDate", System.currentTimeMillis());

                manager.post(new NotifySuccess(callback, list, 2));
            }

            @Override
            public final void onFailure(HttpResponseData responseData, Exception e, Object responseObject) {
                ServiceError serviceError = ErrorParser.fromResponse(responseData, e, responseObject);
                SearchManager.saveUpdateDate(manager, "datesLastUpdateDate", System.currentTimeMillis());

                manager.post(new ResultDispatchTask(callback, serviceError, 6));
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
