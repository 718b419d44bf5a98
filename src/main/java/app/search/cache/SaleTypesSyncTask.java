/*
 * Supplies the sale types for the session's private label, from the AMGSaleTypes table of
 * soldTransactionStore or from saleTypes.json. Unlike the location and make tasks, the cache is
 * read first, and it counts as fresh only when it has rows and lastSaleTypeUpdateDate is within
 * amgDataStaleTime. A network response replaces the cached rows, updates the timestamp and goes to
 * the callback as parsed. Results are posted as ListSuccessRunnable and errors as
 * ErrorDispatchRunnable, both through store.post.
 */
package app.search.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import amg.sales.SaleType;
import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;
import org.json.JSONArray;
import org.json.JSONObject;

import app.json.JsonUtils;

public final class SaleTypesSyncTask extends SafeTask {

  public final SearchCache store;
  public final boolean useCache;
  public final ResultCallback2 callback;

  public SaleTypesSyncTask(ResultCallback2 callback, SearchCache store) {
    this.store = store;
    this.useCache = true;
    this.callback = callback;
  }

  @Override public final void execute() throws Exception {
    if (useCache) {
      int privateLabelId = store.sessionManager.getPrivateLabelId();
      SQLiteDatabase database = store.soldTransactionStore.database;
      ArrayList<SaleType> cachedSaleTypes;
      try {
        database.beginTransaction();
        Cursor cursor = database.query("AMGSaleTypes", null, "privateLabelId = ?",
            new String[]{Integer.toString(privateLabelId)}, null, null, null);
        if (cursor.moveToFirst()) {
          cachedSaleTypes = new ArrayList<>();
          do {
            SaleType saleType = new SaleType();
            saleType.setSaleTypeId(cursor.getInt(cursor.getColumnIndex("saleTypeId")));
            saleType.setSaleTypeName(cursor.getString(cursor.getColumnIndex("saleTypeName")));
            cachedSaleTypes.add(saleType);
          } while (cursor.moveToNext());
        } else {
          // An empty table leaves null, which forces a network fetch whatever the timestamp says.
          cachedSaleTypes = null;
        }
        cursor.close();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
      // Fresh means cached rows exist and the last update is within amgDataStaleTime.
      boolean isFresh =
          cachedSaleTypes != null && (System.currentTimeMillis() - store.getLastUpdate(
              "lastSaleTypeUpdateDate")) <= store.appConfig.amgDataStaleTime;
      // For example, cached rows last updated 10 minutes ago with a stale time of one hour are
      // served; the same rows after two hours trigger the request below.
      if (isFresh) {
        if (callback != null) {
          store.post(new ListSuccessRunnable(callback, cachedSaleTypes));
        }
        return;
      }
    }

    store.requestSender.get(store.appConfig.buildAmgUrl("saleTypes.json"), 5, null, null,
        new ResponseListener() {
          @Override public void onSuccess(HttpResponseData response, Object data) {
            JSONArray saleTypesArray = (JSONArray) data;
            ArrayList<SaleType> saleTypes;
            if (saleTypesArray == null) {
              saleTypes = null;
            } else {
              saleTypes = new ArrayList<>();
              for (int i = 0; i < saleTypesArray.length(); i++) {
                JSONObject saleTypeObject = saleTypesArray.optJSONObject(i);
                SaleType saleType;
                // Entries that are not objects yield null and are skipped, so the stored list
                // holds only parsed objects.
                if (saleTypeObject == null) {
                  saleType = null;
                } else {
                  saleType = new SaleType();
                  saleType.setSaleTypeId(saleTypeObject.optInt("saleTypeId"));
                  saleType.setSaleTypeName(JsonUtils.getString("saleTypeName", saleTypeObject));
                }
                if (saleType != null) {
                  saleTypes.add(saleType);
                }
              }
            }

            // Override the existing saleTypes.
            int privateLabelId = store.sessionManager.getPrivateLabelId();
            // An empty array still deletes the label's rows and inserts none. The next cache read
            // then finds no rows and fetches again.
            if (saleTypes != null) {
              SQLiteDatabase database = store.soldTransactionStore.database;
              try {
                database.beginTransaction();
                // The delete and the inserts share the transaction, so an exception between them
                // keeps the previous sale types.
                store.soldTransactionStore.deleteSaleTypes(privateLabelId);
                ContentValues values = new ContentValues();
                for (SaleType saleType : saleTypes) {
                  // The reused ContentValues is cleared on each pass so no value carries over
                  // between sale types.
                  values.clear();
                  values.put("saleTypeId", saleType.getSaleTypeId());
                  values.put("saleTypeName", saleType.getSaleTypeName());
                  values.put("privateLabelId", privateLabelId);
                  database.insert("AMGSaleTypes", null, values);
                }
                database.setTransactionSuccessful();
              } finally {
                database.endTransaction();
              }
            }
            // The timestamp is written even for a null response. In that case the existing rows
            // stay and count as fresh until amgDataStaleTime passes.
            SearchCache.saveLastUpdate(store, "lastSaleTypeUpdateDate", System.currentTimeMillis());

            store.post(new ListSuccessRunnable(callback, saleTypes));
          }

          @Override public void onFailure(HttpResponseData response, Exception e, Object data) {
            if (callback != null) {
              // Errors are posted as a runnable here, rather than dispatched directly as in the
              // other sync tasks.
              store.post(new ErrorDispatchRunnable(response, callback, store, e, data));
            }
          }
        });
  }

  @Override public final void onError(Exception e) {
    if (callback != null) {
      store.post(new ErrorDispatchRunnable(null, callback, store, e, null));
    }
  }
}
