/*
 * Supplies a model's trim list, either from the AmgTrims table or from the trims.json API, and
 * always delivers the result through syncManager.post. execute reads the table while the model's
 * last trim update is within appConfig.amgDataStaleTime. Otherwise it fetches, replaces this
 * label's stored trims, rewrites the model's AmgModels row with the new update time, and then
 * reports. Failures from the request or from execute itself go to SearchCache.notifyFailure.
 */
package app.search.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.emoji2.text.SharedSteps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import amg.sales.AmgModel;
import amg.sales.TrimOption;
import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

/**
 * Loads the AmgTrims of a model; returns cached data or fetches from the API
 * based on staleness configuration.
 */
public final class FetchAmgTrimsTask extends SafeTask {
    public final SearchCache syncManager;
    public final AmgModel model;
    public final boolean cacheEnabled;
    public final ResultCallback2<ArrayList<TrimOption>> callback;

    public FetchAmgTrimsTask(SearchCache syncManager, AmgModel model, ResultCallback2<ArrayList<TrimOption>> callback) {
        this.syncManager = syncManager;
        // The constructor always sets this to true, so only the staleness check decides between
        // table and network.
        this.cacheEnabled = true;
        this.model = model;
        this.callback = callback;
    }

    @Override
    public final void execute() throws Exception {
        // For example, with a stale time of 3600000 and a last update 600000 ms ago, 600000 <=
        // 3600000, so the table is read and no request is made.
        if (cacheEnabled && (System.currentTimeMillis() - this.model.getLastTrimUpdateMillis() <= this.syncManager.appConfig.amgDataStaleTime)) {
            // With no callback the cached path does nothing, not even a refresh.
            if (callback != null) {
                String[] modelIds = {model.getIdentifier()};
                int labelId = syncManager.sessionManager.getPrivateLabelId();
                // One placeholder per model id, bound after the label id
                String[] selectionArgs = new String[modelIds.length + 1];
                // With one model id the arguments are [labelId, modelId] and the selection becomes
                // "privateLabelId= ? and modelId in (?)".
                selectionArgs[0] = Integer.toString(labelId);
                System.arraycopy(modelIds, 0, selectionArgs, 1, modelIds.length);
                String selection = SharedSteps.appendStringAndString(new StringBuilder()
                        .append("privateLabelId= ? and modelId in ("), TextUtils.join(",", Collections.nCopies(modelIds.length, "?")), ")");
                Cursor cursor = syncManager.vehicleStore.database
                        .query("AmgTrims", null, selection, selectionArgs, null, null, "name ASC");
                ArrayList<TrimOption> list;
                if (cursor.moveToFirst()) {
                    list = new ArrayList<>();
                    do {
                        TrimOption trim = new TrimOption(cursor.getString(cursor.getColumnIndex("identifier")),
                                cursor.getString(cursor.getColumnIndex("name")));
                        trim.setModelId(cursor.getString(cursor.getColumnIndex("modelId")));
                        trim.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        list.add(trim);
                    } while (cursor.moveToNext());
                } else {
                    // No matching rows gives null rather than an empty list.
                    list = null;
                }
                cursor.close();
                final ArrayList<TrimOption> trims = list;
                syncManager.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(trims);
                    }
                });
            }

            return;
        }

        HashMap<String, String> body = new HashMap<>();
        body.put("mdId", model.getIdentifier());

        // The model identifier is sent as "mdId".
        syncManager.requestSender.get(syncManager.appConfig.buildAmgUrl("trims.json"), 5, body, null, new ResponseListener() {
            @Override
            public void onSuccess(HttpResponseData request, Object data) {
                JSONArray array = (JSONArray) data;
                ArrayList<TrimOption> trims;
                if (array == null) {
                    trims = null;
                } else {
                    trims = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object != null) {
                            // Entries that are not objects are skipped, and optString yields an
                            // empty string for a missing key.
                            trims.add(new TrimOption(object.optString("trimId"), object.optString("trimName"),
                                    object.optString("modelId")));
                        }
                    }
                }

                // Replace the stored trims of this label with the fetched ones
                int labelId = syncManager.sessionManager.getPrivateLabelId();
                // An empty or null response leaves the stored trims untouched.
                if (trims != null && trims.size() != 0) {
                    try {
                        syncManager.vehicleStore.database.beginTransaction();
                        // The delete and the inserts share one transaction, so an exception ends
                        // it without setTransactionSuccessful and the old rows stay.
                        syncManager.vehicleStore.deleteTrims(labelId, trims);
                        ContentValues values = new ContentValues();
                        Iterator<TrimOption> iterator = trims.iterator();
                        while (iterator.hasNext()) {
                            TrimOption trim = iterator.next();
                            // One ContentValues is reused, and clearing it keeps one trim's values
                            // from carrying into the next insert.
                            values.clear();
                            values.put("identifier", trim.getIdentifier());
                            values.put("name", trim.getName());
                            values.put("modelId", trim.getModelId());
                            values.put("privateLabelId", Integer.valueOf(labelId));
                            syncManager.vehicleStore.database.insert("AmgTrims", null, values);
                        }
                        syncManager.vehicleStore.database.setTransactionSuccessful();
                    } finally {
                        syncManager.vehicleStore.database.endTransaction();
                    }
                }

                // The update time is set even when no trims came back. Calls within the stale time
                // then read the table, which may give null.
                model.setLastTrimUpdateMillis(System.currentTimeMillis());
                int modelLabelId = syncManager.sessionManager.getPrivateLabelId();
                if (model != null) {
                    try {
                        syncManager.soldStore.database.beginTransaction();
                        // The model's AmgModels row is deleted and reinserted so that it carries
                        // the new lastTrimUpdate for this label.
                        syncManager.soldStore.deleteModel(modelLabelId, model);
                        ContentValues values = new ContentValues();
                        values.put("identifier", model.getIdentifier());
                        values.put("name", model.getName());
                        values.put("makeId", model.getMakeId());
                        values.put("lastTrimUpdate", Long.valueOf(model.getLastTrimUpdateMillis()));
                        values.put("privateLabelId", Integer.valueOf(modelLabelId));
                        syncManager.soldStore.database.insert("AmgModels", null, values);
                        syncManager.soldStore.database.setTransactionSuccessful();
                    } finally {
                        syncManager.soldStore.database.endTransaction();
                    }
                }

                if (callback != null) {
                    final ArrayList<TrimOption> finalTrims = trims;
                    syncManager.post(new Runnable() {
                        @Override
                        public void run() {
                            // The callback receives exactly what was parsed, possibly null, not a
                            // fresh read of the table.
                            callback.onSuccess(finalTrims);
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
            // Exceptions thrown inside execute arrive here and are reported with no request or
            // parsed error.
            SearchCache.notifyFailure(null, callback, syncManager, e, null);
        }
    }
}
