/*
 * Loads the sale dates of one auction location (amsId) for the session's private label. They come
 * from the SearchAuctionSaleDates table when checkJoined is set and the rows are fresh; otherwise
 * they are fetched from the auction search endpoint, using query parameters built from the
 * defaults plus the optional filter. The response listener rewrites this label's and amsId's
 * cached rows in one transaction, stamps datesLastUpdateDate and posts the list to callback
 * through manager.post. A failure is stamped the same way and posted as an error.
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
import app.async2.SuccessNotifier;
import app.auth4.ListenerNotifier;
import reporting.ErrorReporter;
import app.dao.BaseDao;

public final class AuctionSaleDatesTask extends SafeTask {
    public static final int NONE = 0;

    public final SearchManager manager;
    public final ResultCallback2 callback;
    /**
     * Must be true for cached rows to be returned; when false, execute always goes to the network,
     * even with a fresh cache.
     */
    public final boolean checkJoined;
    public final RunListFilterCriteria filter;
    public final String amsId;

    public AuctionSaleDatesTask(SearchManager manager, String amsId, boolean checkJoined,
                                ResultCallback2 callback,
                                RunListFilterCriteria filter) {
        this.manager = manager;
        this.amsId = amsId;
        this.checkJoined = checkJoined;
        this.callback = callback;
        this.filter = filter;
    }

    @Override
    public final void execute() {
        // Without a session, config or request sender, execute returns without posting anything,
        // so callback is never called on this path.
        if (manager.sessionManager == null || manager.appConfig == null || manager.requestSender == null) {
            return;
        }

        final int privateLabelType = manager.sessionManager.getPrivateLabelType();

        // Rows come back sorted by name, so the row used for the staleness check below is the
        // alphabetically first sale date.
        Cursor c = manager.dealerStore.db.query("SearchAuctionSaleDates", null
                , "privateLabelId= ? and amsId= ? "
                , new String[]{Integer.toString(privateLabelType), amsId}, null, null, "name ASC");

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

        // Staleness is judged on that first row alone, which works because the network path writes
        // all of a location's rows in one pass with nearly equal updateDate values. Example: 4
        // cached rows, checkJoined true and a fresh first row post those 4 rows with no request.
        if (saleDateList != null && saleDateList.size() > NONE && checkJoined
                && !saleDateList.get(0).isStale(manager.appConfig.runListSearchStaleTime)) {
            manager.post(new SuccessNotifier(callback, saleDateList, 3));
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("lbhsid", amsId);
        params.put("lbhsid.cnt", "");
        params.put("rlad.cnt", "");

        SearchManager.addDefaultParams(manager, params);
        // Filter entries are merged after the defaults, so they override any default with the same
        // key; when a filter is given, inclSold is then removed unless the filter itself supplies
        // it, while with no filter a default inclSold stays.
        if (filter != null) {
            params.putAll(filter.toQueryMap());
            if (!filter.toQueryMap().containsKey("inclSold")) {
                params.remove("inclSold");
            }
        }

        SearchManager.logSearch(manager, params);

        manager.requestSender.get(manager.appConfig.buildAuctionSearchVehiclesUrl(), 7, params, null,
                new ResponseListener() {
                    @Override
                    public final void onSuccess(HttpResponseData response,
                                                Object responseObject) {
                        // A null body posts ListenerNotifier with 5 and leaves every cache,
                        // including the live block lanes, unchanged.
                        if (responseObject == null) {
                            manager.post(new ListenerNotifier(5, callback));
                            return;
                        }

                        // This label's live block lanes are cleared for every location, outside
                        // the transaction below, so they stay cleared even if parsing yields null
                        // or the insert rolls back.
                        manager.zipStore.db.delete("SearchLiveBlockLanes", "privateLabelId= ? ",
                                new String[]{Integer.toString(privateLabelType)});

                        ArrayList<SearchAuctionSaleDate> list = manager.httpHelper.parseRladEntries((JSONObject) responseObject);

                        // When parsing returns null the old sale-date rows are kept, but the null
                        // list is still posted to callback below.
                        if (list != null) {
                            try {
                                // The delete and the inserts share one transaction: if an insert
                                // throws, endTransaction runs without setTransactionSuccessful and
                                // the old rows are restored, so a location is not left
                                // half-written.
                                manager.dealerStore.db.beginTransaction();
                                manager.dealerStore.db.delete("SearchAuctionSaleDates",
                                        "privateLabelId= ? and amsId= ? ",
                                        new String[]{Integer.toString(privateLabelType), amsId});
                                ContentValues values = new ContentValues();
                                for (SearchAuctionSaleDate saleDate : list) {
                                    values.clear();
                                    values.put("privateLabelId", Integer.valueOf(privateLabelType));
                                    values.put("saleDateId", saleDate.getSaleDateId());
                                    values.put("name", saleDate.getSaleName());
                                    values.put("count", Integer.valueOf(saleDate.getCount()));
                                    values.put("amsId", amsId);
                                    values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
                                    manager.dealerStore.db.insert("SearchAuctionSaleDates", null, values);
                                }
                                manager.dealerStore.db.setTransactionSuccessful();
                            } finally {
                                manager.dealerStore.db.endTransaction();
                            }
                        }

                        // datesLastUpdateDate is stamped on success and on failure alike, but not
                        // on the cache-hit, guard or null-body paths.
                        SearchManager.saveUpdateDate(manager, "datesLastUpdateDate", System.currentTimeMillis());

                        manager.post(new SuccessNotifier(callback, list,
                                4));
                    }

                    @Override
                    public final void onFailure(HttpResponseData response, Exception exception,
                                                Object object) {
                        ServiceError error = ErrorParser.fromResponse(response, exception, object);
                        SearchManager.saveUpdateDate(manager, "datesLastUpdateDate", System.currentTimeMillis());

                        // Failures are delivered through ErrorNotifier.
                        manager.post(new ErrorNotifier(callback, error));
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
