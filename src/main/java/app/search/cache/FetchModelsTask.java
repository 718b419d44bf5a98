/*
 * Fetches the models of one make for the current private label. It answers from the local model
 * store while the make's lastModelUpdate is within appConfig.amgDataStaleTime, and otherwise
 * requests models.json for that make. A fetched list replaces the stored rows in one transaction,
 * and the make row is then rewritten with a fresh timestamp so the next call within the stale time
 * reads the cache. Results reach the callback through syncManager.post; failures go through
 * SearchCache.notifyFailure.
 */
package app.search.cache;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import amg.sales.AmgMake;
import amg.sales.AmgModel;
import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

/**
 * Loads the AmgModels of a make; returns cached data or fetches from the API
 * based on staleness configuration.
 */
public final class FetchModelsTask extends SafeTask {
    /**
     * Supplies the config, both stores, the request sender, the session and the post method used
     * for delivery.
     */
    public final SearchCache syncManager;
    public final AmgMake make;
    /**
     * Set to true by the only constructor, so the staleness test alone chooses between cache and
     * network.
     */
    public final boolean cacheEnabled;
    public final ResultCallback2<ArrayList<AmgModel>> callback;

    public FetchModelsTask(SearchCache syncManager, AmgMake make, ResultCallback2<ArrayList<AmgModel>> callback) {
        this.syncManager = syncManager;
        this.cacheEnabled = true;
        this.make = make;
        this.callback = callback;
    }

    @Override
    public final void execute() throws Exception {
        // With amgDataStaleTime 60000, a make updated 30000 ms ago is read from the cache; an age
        // equal to the limit still counts as fresh because the test is <=, and 60001 ms triggers a
        // fetch.
        if (cacheEnabled && (System.currentTimeMillis() - this.make.getLastModelUpdateMillis() <= this.syncManager.appConfig.amgDataStaleTime)) {
            // With a null callback, the fresh path does nothing and still returns without
            // fetching.
            if (callback != null) {
                String makeId = make.getIdentifier();
                // Loads the stored models for the current label, filtered by a one-element array
                // holding this make's identifier.
                final ArrayList<AmgModel> models = syncManager.soldStore.loadModels(syncManager.sessionManager.getPrivateLabelId(), new String[]{makeId});
                syncManager.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(models);
                    }
                });
            }

            return;
        }

        // The make identifier goes out under the key mkId; the request is sent through
        // requestSender with the models.json URL.
        HashMap<String, String> body = new HashMap<>();
        body.put("mkId", make.getIdentifier());

        syncManager.requestSender.get(syncManager.appConfig.buildAmgUrl("models.json"), 5, body, null, new ResponseListener() {
            @Override
            public void onSuccess(HttpResponseData request, Object data) {
                JSONArray array = (JSONArray) data;
                ArrayList<AmgModel> models;
                // A null array gives a null list, which skips the store update but still reaches
                // the callback as null.
                if (array == null) {
                    models = null;
                } else {
                    models = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject returns null for entries that are not objects, so those
                        // are skipped; optString yields an empty string for missing keys.
                        JSONObject object = array.optJSONObject(i);
                        if (object != null) {
                            models.add(new AmgModel(object.optString("modelId"), object.optString("modelName"),
                                    object.optString("makeId")));
                        }
                    }
                }

                // Replace the stored models of this label with the fetched ones
                int labelId = syncManager.sessionManager.getPrivateLabelId();
                // Only a non-empty list replaces the stored rows, so an empty reply leaves the old
                // models in place.
                if (models != null && models.size() != 0) {
                    try {
                        // The delete and the inserts commit together; if anything throws before
                        // setTransactionSuccessful, endTransaction rolls all of them back.
                        syncManager.soldStore.database.beginTransaction();
                        syncManager.soldStore.deleteModels(labelId, models);
                        ContentValues values = new ContentValues();
                        for (AmgModel model : models) {
                            // One ContentValues is reused for every row, so it is cleared before
                            // each model is written.
                            values.clear();
                            values.put("identifier", model.getIdentifier());
                            values.put("name", model.getName());
                            values.put("makeId", model.getMakeId());
                            values.put("lastTrimUpdate", Long.valueOf(model.getLastTrimUpdateMillis()));
                            values.put("privateLabelId", Integer.valueOf(labelId));
                            syncManager.soldStore.database.insert("AmgModels", null, values);
                        }
                        syncManager.soldStore.database.setTransactionSuccessful();
                    } finally {
                        syncManager.soldStore.database.endTransaction();
                    }
                }

                // The timestamp is set even when no models came back, so an empty reply also
                // counts as fresh until the stale time passes.
                make.setLastModelUpdateMillis(System.currentTimeMillis());
                int makeLabelId = syncManager.sessionManager.getPrivateLabelId();
                if (make != null) {
                    try {
                        // The make's row in trimsStore is deleted and inserted again in one
                        // transaction, carrying the new lastModelUpdate and the current label.
                        syncManager.trimsStore.database.beginTransaction();
                        syncManager.trimsStore.deleteMake(makeLabelId, make);
                        ContentValues values = new ContentValues();
                        values.put("identifier", make.getIdentifier());
                        values.put("name", make.getName());
                        values.put("lastModelUpdate", Long.valueOf(make.getLastModelUpdateMillis()));
                        values.put("privateLabelId", Integer.valueOf(makeLabelId));
                        syncManager.trimsStore.database.insert("AmgMakes", null, values);
                        syncManager.trimsStore.database.setTransactionSuccessful();
                    } finally {
                        syncManager.trimsStore.database.endTransaction();
                    }
                }

                if (callback != null) {
                    final ArrayList<AmgModel> finalModels = models;
                    syncManager.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(finalModels);
                        }
                    });
                }
            }

            @Override
            public void onFailure(HttpResponseData request, Exception exception, Object parsedError) {
                if (callback != null) {
                    SearchCache.notifyFailure(request, callback, syncManager, exception, parsedError);
                }
            }
        });
    }

    @Override
    public final void onError(Exception e) {
        if (callback != null) {
            SearchCache.notifyFailure(null, callback, syncManager, e, null);
        }
    }
}
