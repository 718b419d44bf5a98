/*
 * Reads the current user's recent inventory searches for the session's private label from
 * AmgRecentSearches and rebuilds each row into an InventorySearch. Numeric filters are read as
 * ints. List filters are stored as strings and parsed back with AppUtils.parseIntList. The "_"
 * placeholder for absent trim and location names is turned back into null. The list, or null when
 * no row matches, reaches the callback through store.post.
 */
package app.search.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import amg.sales.InventorySearch;
import app.callback.SuccessCallback;
import app.database.SearchDataStore;
import app.task.SilentTask;
import app.util.AppUtils;


public final class LoadRecentSearchesTask extends SilentTask {

  public final SearchCache store;
  /**
   * Always false here; passed to SearchDataStore.buildOrderBy to choose the sort order of the
   * query.
   */
  public final boolean descending;
  public final SuccessCallback callback;

  /**
   * Load the latest recent searches.
   */
  public LoadRecentSearchesTask(SearchCache store, SuccessCallback callback) {
    this.store = store;
    this.descending = false;
    this.callback = callback;
  }

  @Override public final void execute() throws Exception {
    SQLiteDatabase database = store.savedSearchStore.database;
    int privateLabelId = store.sessionManager.getPrivateLabelId();
    String userId = store.sessionManager.sessionContext.userId;
    String orderBy = SearchDataStore.buildOrderBy(descending);
    // Both privateLabelId and userId must match, so searches by other users or other labels are
    // excluded.
    Cursor cursor = database.query("AmgRecentSearches", null, "privateLabelId = ? and userId = ?",
        new String[]{String.valueOf(privateLabelId), userId}, null, null, orderBy);
    // Stays null when the cursor is empty, so the callback receives null rather than an empty
    // list.
    ArrayList<InventorySearch> recentAmgSearches = null;
    if (cursor.moveToFirst()) {
      recentAmgSearches = new ArrayList<>();
      do {
        InventorySearch search = new InventorySearch();
        search.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        // The column is named yearForm in the table; SaveRecentSearchTask writes under the same
        // name.
        search.setYearFrom(cursor.getInt(cursor.getColumnIndex("yearForm")));
        search.setYearTo(cursor.getInt(cursor.getColumnIndex("yearTo")));
        search.setMileageFrom(cursor.getInt(cursor.getColumnIndex("mileageFrom")));
        search.setMileageTo(cursor.getInt(cursor.getColumnIndex("mileageTo")));
        search.setMakeId(cursor.getInt(cursor.getColumnIndex("makeId")));
        search.setModelId(cursor.getInt(cursor.getColumnIndex("modelId")));
        search.setTrimId(cursor.getInt(cursor.getColumnIndex("trimId")));
        search.setSaleDateId(cursor.getInt(cursor.getColumnIndex("saleDateId")));
        // Location, door, drivetrain, engine, transmission and colour ids are stored as
        // comma-joined strings, e.g. "3,7,12", and parsed back into integer lists here.
        search.setLocations(AppUtils.parseIntList(
            cursor.getString(cursor.getColumnIndex("selectedLocations"))));
        search.setDoors(AppUtils.parseIntList(
            cursor.getString(cursor.getColumnIndex("doors"))));
        search.setDriveTrains(AppUtils.parseIntList(
            cursor.getString(cursor.getColumnIndex("driveTrains"))));
        search.setEngines(AppUtils.parseIntList(
            cursor.getString(cursor.getColumnIndex("engines"))));
        search.setTransmissions(AppUtils.parseIntList(
            cursor.getString(cursor.getColumnIndex("transmissions"))));
        search.setExteriorColors(AppUtils.parseIntList(
            cursor.getString(cursor.getColumnIndex("exteriorColors"))));
        search.setModelName(cursor.getString(cursor.getColumnIndex("modelName")));
        search.setMakeName(cursor.getString(cursor.getColumnIndex("makeName")));
        // "_" marks a missing name.
        String trimName = cursor.getString(cursor.getColumnIndex("trimName"));
        if (trimName.equals("_")) {
          trimName = null;
        }
        search.setTrimName(trimName);
        String locationName = cursor.getString(cursor.getColumnIndex("locationName"));
        if (locationName.equals("_")) {
          locationName = null;
        }
        search.setLocationNames(locationName);
        recentAmgSearches.add(search);
      } while (cursor.moveToNext());
    }
    // The cursor is closed before posting, so it is not held while the callback waits to run.
    cursor.close();
    if (callback != null) {
      // Copied into a final local so the anonymous Runnable can capture it.
      final ArrayList<InventorySearch> searches = recentAmgSearches;
      store.post(new Runnable() {
        @Override public void run() {
          callback.onSuccess(searches);
        }
      });
    }
  }
}
