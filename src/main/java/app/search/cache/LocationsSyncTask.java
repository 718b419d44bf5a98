/*
 * Supplies the physical locations for the session's private label, either from the soldDatabase
 * cache or by fetching locations.json and replacing that cache. When amgLocationsLastUpdateDate is
 * within amgLocationsStaleTime, cached rows are returned without a request. Otherwise the
 * response, an array of states each with nested locations, is flattened into AmgLocation objects
 * and written in one transaction. The rows are then re-read, so the callback receives what the
 * database holds. Results reach the callback through store.post and failures through
 * SearchCache.notifyFailure.
 */
package app.search.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import amg.sales.AmgLocation;
import app.callback.ResultCallback2;
import app.network2.ResponseListener;
import app.task.SafeTask;
import net.sydalor.HttpResponseData;

public final class LocationsSyncTask extends SafeTask {

  public final SearchCache store;
  /**
   * Always true from the constructor, so the freshness check runs before any request.
   */
  public final boolean useCache;
  public final ResultCallback2 callback;

  public LocationsSyncTask(ResultCallback2 callback, SearchCache store) {
    this.store = store;
    this.useCache = true;
    this.callback = callback;
  }

  @Override public final void execute() throws Exception {

    if (useCache) {
      long cacheDuration = store.appConfig.amgLocationsStaleTime;
      long lastCacheUpdate = store.getLastUpdate("amgLocationsLastUpdateDate");

      // Freshness depends only on the timestamp. Locations use amgLocationsStaleTime, not the
      // amgDataStaleTime used by the other sync tasks.
      boolean isFresh =
          System.currentTimeMillis() - lastCacheUpdate <= cacheDuration;

      // For example, with a stale time of 3600000 ms and a last update 1000000 ms ago, the
      // difference is within the limit and the cache is served with no request.
      if (isFresh) {
        if (callback != null) {
          // The read happens on the task's thread; only the callback invocation is posted.
          final ArrayList<AmgLocation> locations =
              store.soldDatabase.getPhysicalLocations(store.sessionManager.getPrivateLabelId());
          store.post(new Runnable() {
            @Override public void run() {
              callback.onSuccess(locations);
            }
          });
        }
        return;
      }
    }

    // Reached only when the cache is stale; the listener below does all remaining work.
    store.requestSender.get(store.appConfig.buildAmgUrl("locations.json"), 5, null, null,
        new ResponseListener() {
      // The timestamp is stored before parsing, so even a null or empty response marks the cache
      // fresh until amgLocationsStaleTime passes.
      @Override public void onSuccess(HttpResponseData response, Object data) {
        // Save the last update date
        SearchCache.saveLastUpdate(store, "amgLocationsLastUpdateDate", System.currentTimeMillis());

        int privateLabelId = store.sessionManager.getPrivateLabelId();

        // Each state holds its own array of locations.
        JSONArray statesArray = (JSONArray) data;
        ArrayList<AmgLocation> parsedLocations;
        if (statesArray == null) {
          parsedLocations = null;
        } else {
          parsedLocations = new ArrayList<>();
          for (int i = 0; i < statesArray.length(); i++) {
            JSONObject stateObject = statesArray.optJSONObject(i);
            if (stateObject != null) {
              // Each location copies its state's id, abbreviation and name, so a state with three
              // locations yields three AmgLocation objects sharing those values.
              int stateId = stateObject.optInt("stateId");
              String stateAbbreviation = stateObject.optString("abbreviation");
              String stateName = stateObject.optString("name");
              JSONArray locationsArray = stateObject.optJSONArray("locations");
              if (locationsArray != null) {
                for (int j = 0; j < locationsArray.length(); j++) {
                  JSONObject locationObject = locationsArray.optJSONObject(j);
                  AmgLocation location = new AmgLocation();
                  location.setStateId(stateId);
                  location.setStateAbbreviation(stateAbbreviation);
                  location.setState(stateName);
                  location.setLocationId(locationObject.optInt("id"));
                  location.setLocationName(locationObject.optString("name"));
                  parsedLocations.add(location);
                }
              }
            }
          }
        }

        // Save the array of locations into the db
        if (parsedLocations != null && parsedLocations.size() != 0) {
          // Only a non-empty result replaces the cache; with null or zero locations the old rows
          // stay and are returned below.
          SQLiteDatabase database = store.soldDatabase.database;
          try {
            database.beginTransaction();
            // Because the delete runs in the same transaction, an exception before
            // setTransactionSuccessful rolls it back too and keeps the previous rows.
            store.soldDatabase.deletePhysicalLocations(privateLabelId);
            for (AmgLocation location : parsedLocations) {
              ContentValues values = new ContentValues();
              values.put("privateLabelId", privateLabelId);
              values.put("stateId", location.getStateId());
              values.put("stateAbbreviation", location.getStateAbbreviation2());
              values.put("stateName", location.getState());
              values.put("locationId", location.getLocationId());
              values.put("locationName", location.getLocationName());
              database.insert("AmgPhysicalLocations", null, values);
            }
            database.setTransactionSuccessful();
          } finally {
            database.endTransaction();
          }
        }

        // Get all the locations
        final ArrayList<AmgLocation> locations =
            store.soldDatabase.getPhysicalLocations(store.sessionManager.getPrivateLabelId());

        if (callback != null) {
          store.post(new Runnable() {
            @Override public void run() {
              callback.onSuccess(locations);
            }
          });
        }
      }

      // Failures pass null for response and data, unlike MakesSyncTask, which forwards them.
      @Override public void onFailure(HttpResponseData response, Exception e, Object data) {
        if (callback != null) {
          SearchCache.notifyFailure(null, callback, store, e, null);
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
