/*
 * Supplies the vehicle makes for the session's private label. Rows come from the AmgMakes table
 * when lastMakeUpdateDate is within amgDataStaleTime; otherwise makes.json is fetched. Fetched
 * makes replace the label's cached rows in one transaction and go to the callback as parsed, not
 * re-read. Delivery goes through store.post, and network failures forward the response and data to
 * SearchCache.notifyFailure.
 */
package app.search.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import amg.sales.AmgMake;
import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MakesSyncTask extends SafeTask {

  public final boolean useCache;
  public final ResultCallback2 callback;
  public final SearchCache store;

  public MakesSyncTask(ResultCallback2 callback, SearchCache store) {
    this.useCache = true;
    this.callback = callback;
    this.store = store;
  }

  @Override public final void execute() throws Exception {
    if (useCache) {
      long cacheDuration = store.appConfig.amgDataStaleTime;
      long lastCacheUpdate = store.getLastUpdate("lastMakeUpdateDate");

      boolean isFresh =
          System.currentTimeMillis() - lastCacheUpdate <= cacheDuration;

      // Freshness uses only the timestamp; a fresh timestamp with no rows yields an empty list.
      if (isFresh) {
        if (callback != null) {
          int privateLabelId = store.sessionManager.getPrivateLabelId();
          final ArrayList<AmgMake> makes = new ArrayList<>();
          // Rows come back sorted by name ascending; the network path keeps the server's order
          // instead.
          Cursor cursor = store.trimsStore.database.query("AmgMakes", null,
              "privateLabelId = ?", new String[]{Integer.toString(privateLabelId)}, null, null,
              "name ASC");
          if (cursor.moveToFirst()) {
            do {
              String identifier = cursor.getString(cursor.getColumnIndex("identifier"));
              String name = cursor.getString(cursor.getColumnIndex("name"));
              long lastModelUpdate = cursor.getLong(cursor.getColumnIndex("lastModelUpdate"));
              // Cached makes carry their stored lastModelUpdate; makes built from the response use
              // the two-argument constructor.
              makes.add(new AmgMake(identifier, name, lastModelUpdate));
            } while (cursor.moveToNext());
          }
          cursor.close();
          store.post(new Runnable() {
            @Override public void run() {
              callback.onSuccess(makes);
            }
          });
        }
        return;
      }
    }

    store.requestSender.get(store.appConfig.buildAmgUrl("makes.json"), 5, null, null,
        new ResponseListener() {
      @Override public void onSuccess(HttpResponseData response, Object data) {
        JSONArray makesArray = (JSONArray) data;
        final ArrayList<AmgMake> makes;
        if (makesArray == null) {
          makes = null;
        } else {
          makes = new ArrayList<>();
          for (int i = 0; i < makesArray.length(); i++) {
            JSONObject makeObject = makesArray.optJSONObject(i);
            if (makeObject != null) {
              // Null entries in the array are skipped, and a missing makeId or makeName becomes an
              // empty string through optString.
              makes.add(new AmgMake(makeObject.optString("makeId"),
                  makeObject.optString("makeName")));
            }
          }
        }
        // Save the array of makes into the database
        int privateLabelId = store.sessionManager.getPrivateLabelId();
        if (makes != null && makes.size() != 0) {
          SQLiteDatabase database = store.trimsStore.database;
          try {
            database.beginTransaction();
            // Clearing inside the transaction ties the delete to the inserts: an exception before
            // setTransactionSuccessful restores the old rows.
            store.trimsStore.clearMakes(privateLabelId);
            // One ContentValues is reused, so the clear() at the top of each pass keeps no field
            // from the previous make.
            ContentValues values = new ContentValues();
            for (AmgMake make : makes) {
              values.clear();
              values.put("identifier", make.getIdentifier());
              values.put("name", make.getName());
              values.put("lastModelUpdate", make.getLastModelUpdateMillis());
              values.put("privateLabelId", privateLabelId);
              database.insert("AmgMakes", null, values);
            }
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();
          }
        }
        // Save the last update date
        long currentDate = 0;
        // A null or empty response stores 0 as the timestamp. The next run then measures the gap
        // from 0 and, for any stale time shorter than the current epoch time, requests again.
        if (makes != null && makes.size() > 0) {
          currentDate = System.currentTimeMillis();
        }
        SearchCache.saveLastUpdate(store, "lastMakeUpdateDate", currentDate);

        if (callback != null) {
          store.post(new Runnable() {
            @Override public void run() {
              callback.onSuccess(makes);
            }
          });
        }
      }

      @Override public void onFailure(HttpResponseData response, Exception e, Object data) {
        if (callback != null) {
          SearchCache.notifyFailure(response, callback, store, e, data);
        }
      }
    });
  }

  @Override public final void onError(Exception e) {
    if (callback != null) {
      SearchCache.notifyFailure(null, callback, store, e, null);
    }
  }
}
