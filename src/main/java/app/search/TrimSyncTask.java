/*
 * Refreshes the cached vehicle trims for the current private label. execute first checks the trm
 * criteria-update timestamp in the data cache; while it is fresh, the callback gets an empty list
 * and no request is sent. Otherwise all trims are requested, the Trims table for the label is
 * replaced in one transaction, and a new timestamp is saved. The callback then receives trims read
 * back from the store rather than the parsed list. The callback may be null throughout, and every
 * use of it is guarded.
 */
package app.search;

import android.content.ContentValues;

import app.callback.ResultCallback2;
import app.dao.BaseDao;
import app.entity.BaseEntity;
import reporting.ErrorReporter;
import app.inventory.VehicleTrim;
import app.model.ServiceError;
import app.network2.ResponseListener;
import app.search6.SearchCriteriaValueUpdate;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends a trim search request to the service, then clears all of the saved ones and dispatches the new ones.
 */
public final class TrimSyncTask extends SafeTask {
    public final SearchManager presenter;
    public final ResultCallback2 callback;
    /**
     * Passed to getTrims when the saved trims are read back; it is not sent in the request.
     */
    public final String[] fields;

    public TrimSyncTask(ResultCallback2 callback, SearchManager presenter, String[] fields) {
        this.callback = callback;
        this.presenter = presenter;
        this.fields = fields;
    }

    @Override
    public final void onError(Exception e) {
        // With no callback, the exception is dropped without being reported.
        if (callback != null) {
            ErrorReporter.report(presenter.errorParser, null, e, null, presenter, callback);
        }
    }

    @Override
    public final void execute() {
        BaseEntity data = presenter.dataCache.getCriteriaValueUpdate(presenter.sessionManager.getPrivateLabelType(), "trm");
        // A fresh timestamp short-circuits with an empty list, not the saved trims; a missing or
        // stale one falls through to the request.
        if (data != null && !data.isStale(presenter.appConfig.trimsStaleTime)) {
            // Dump out early
            if (callback != null) {
                presenter.post(new Runnable() {
                    @Override
                    public final void run() {
                        callback.onSuccess(new ArrayList());
                    }
                });
            }
            return;
        }
        // Call service and load all trims
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("enumMsk", "0:32");
        presenter.requestSender.get(presenter.appConfig.buildAuctionSearchVehiclesUrl(), 7, queryMap, null, new ResponseListener() {
            @Override
            public final void onSuccess(HttpResponseData response, Object json) {
                // A null body posts null to the callback and leaves both the table and the
                // timestamp unchanged.
                if (json == null) {
                    if (callback != null) {
                        presenter.post(new Runnable() {
                            @Override
                            public final void run() {
                                callback.onSuccess(null);
                            }
                        });
                    }
                    return;
                }
                ArrayList<VehicleTrim> trims = new ArrayList<VehicleTrim>();
                JSONArray array = presenter.jsonParser.getJsonArray("trm", (JSONObject) json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, and missing id, name or md
                    // keys become empty strings through optString.
                    if (item != null) {
                        trims.add(new VehicleTrim(item.optString("id"), item.optString("name"), item.optString("md")));
                    }
                }
                // Replace the saved trims with the new ones
                BaseDao store = presenter.savedSearchStore;
                int privateLabelId = presenter.sessionManager.getPrivateLabelType();
                // If an insert throws, endTransaction runs without setTransactionSuccessful, so
                // the old trims are kept.
                try {
                    store.database.beginTransaction();
                    // Every trim for the label is removed, so an empty trm array leaves the table
                    // empty for that label while the timestamp below is still saved.
                    store.database.delete("Trims", "privateLabelId= ? ", new String[]{Integer.toString(privateLabelId)});
                    ContentValues values = new ContentValues();
                    for (VehicleTrim trim : trims) {
                        values.clear();
                        values.put("privateLabelId", Integer.valueOf(privateLabelId));
                        values.put("identifier", trim.getIdentifier());
                        values.put("name", trim.getName());
                        values.put("modelId", trim.getModelId());
                        store.database.insert("Trims", null, values);
                    }
                    store.database.setTransactionSuccessful();
                } finally {
                    store.database.endTransaction();
                }
                // Save to data cache
                SearchCriteriaValueUpdate update = new SearchCriteriaValueUpdate
                        (presenter.sessionManager.getPrivateLabelType(), "trm", new Date(System.currentTimeMillis()));
                // The timestamp is saved only after the transaction, and the next run within
                // trimsStaleTime then skips the request.
                presenter.dataCache.saveCriteriaValueUpdate(update);
                // The parsed list is cleared once stored; the callback gets a fresh read that
                // applies fields.
                trims.clear();
                if (callback != null) {
                    final ArrayList savedTrims = presenter.savedSearchStore.getTrims(presenter.sessionManager.getPrivateLabelType(), fields);
                    presenter.post(new Runnable() {
                        @Override
                        public final void run() {
                            callback.onSuccess(savedTrims);
                        }
                    });
                }
            }

            @Override
            public final void onFailure(HttpResponseData responseData, Exception exception, Object error) {
                ServiceError e = presenter.errorParser.fromResponse(responseData, exception, error);
                if (callback != null) {
                    // The failure is wrapped with this task, so the runnable reads the callback
                    // from it when run.
                    presenter.post(new TrimCallbackFailureRunnable(TrimSyncTask.this, e));
                }
            }
        });
    }
}
