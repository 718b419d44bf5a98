/*
 * Adds an inventory search to the current user's recent searches under the session's private
 * label, unless an identical row already exists. Identity is checked by a 20-argument query that
 * compares every stored filter, with list filters joined by commas exactly as they are written.
 * New rows are inserted after store.savedSearchStore.trimRecentSearches runs inside the same
 * transaction. A null search is ignored.
 */
package app.search.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import amg.sales.InventorySearch;
import app.task.SilentTask;

public final class SaveRecentSearchTask extends SilentTask {

  public final SearchCache store;
  public final InventorySearch vehicleSearch;

  public SaveRecentSearchTask(SearchCache store, InventorySearch vehicleSearch) {
    this.store = store;
    this.vehicleSearch = vehicleSearch;
  }

  @Override public final void execute() throws Exception {
    int privateLabelId = store.sessionManager.getPrivateLabelId();
    String userId = store.sessionManager.sessionContext.userId;
    if (vehicleSearch != null) {
      // Missing trim and location names are stored as "_".
      String[] selectionArgs = new String[20];
      // Each index matches the position of its ? in the query below, from privateLabelId at 0 to
      // locationName at 19. Reordering one side without the other compares the wrong columns.
      selectionArgs[0] = Integer.toString(privateLabelId);
      selectionArgs[1] = userId;
      selectionArgs[2] = Integer.toString(vehicleSearch.getYearFrom());
      selectionArgs[3] = Integer.toString(vehicleSearch.getYearTo());
      selectionArgs[4] = Integer.toString(vehicleSearch.getMileageFrom());
      selectionArgs[5] = Integer.toString(vehicleSearch.getMileageTo());
      selectionArgs[6] = Integer.toString(vehicleSearch.getMakeId());
      selectionArgs[7] = Integer.toString(vehicleSearch.getModelId());
      selectionArgs[8] = Integer.toString(vehicleSearch.getTrimId());
      selectionArgs[9] = Integer.toString(vehicleSearch.getSaleDateId());
      // Lists are joined the same way as in the insert, e.g. locations 3, 7 and 12 become
      // "3,7,12". A list in a different order therefore counts as a different search.
      selectionArgs[10] = TextUtils.join(",", vehicleSearch.getLocations());
      selectionArgs[11] = TextUtils.join(",", vehicleSearch.getDoors());
      selectionArgs[12] = TextUtils.join(",", vehicleSearch.getDriveTrains());
      selectionArgs[13] = TextUtils.join(",", vehicleSearch.getEngines());
      selectionArgs[14] = TextUtils.join(",", vehicleSearch.getTransmissions());
      selectionArgs[15] = TextUtils.join(",", vehicleSearch.getExteriorColors());
      selectionArgs[16] = vehicleSearch.getMakeName();
      selectionArgs[17] = vehicleSearch.getModelName();
      String trimName = vehicleSearch.getTrimName();
      // SQL = never matches NULL, so the "_" placeholder is what lets a search without a trim name
      // be found as a duplicate.
      selectionArgs[18] = trimName == null ? "_" : trimName;
      String locationName = vehicleSearch.getLocationNames();
      selectionArgs[19] = locationName == null ? "_" : locationName;
      SQLiteDatabase database = store.savedSearchStore.database;
      Cursor cursor = database.rawQuery(
          "SELECT * FROM AmgRecentSearches WHERE privateLabelId = ? AND userId = ?  AND yearForm = ? AND yearTo = ? AND mileageFrom = ? AND mileageTo = ? AND makeId = ? AND modelId = ? AND trimId = ? AND saleDateId = ? AND selectedLocations = ? AND doors = ? AND driveTrains = ? AND engines = ? AND transmissions = ? AND exteriorColors = ? AND makeName = ? AND modelName = ? AND trimName = ? AND locationName = ?",
          selectionArgs);
      // Only whether any row exists matters; the cursor is closed before the write begins.
      boolean alreadySaved = cursor.moveToFirst();
      cursor.close();
      if (!alreadySaved) {
        try {
          database.beginTransaction();
          // Trimming runs before the insert and inside the transaction, so an exception in either
          // leaves the recent list as it was.
          store.savedSearchStore.trimRecentSearches(privateLabelId, userId);
          ContentValues values = new ContentValues();
          values.put("privateLabelId", privateLabelId);
          values.put("userId", userId);
          // The column name yearForm matches the one LoadRecentSearchesTask reads.
          values.put("yearForm", vehicleSearch.getYearFrom());
          values.put("yearTo", vehicleSearch.getYearTo());
          values.put("mileageFrom", vehicleSearch.getMileageFrom());
          values.put("mileageTo", vehicleSearch.getMileageTo());
          values.put("makeId", vehicleSearch.getMakeId());
          values.put("modelId", vehicleSearch.getModelId());
          values.put("trimId", vehicleSearch.getTrimId());
          values.put("saleDateId", vehicleSearch.getSaleDateId());
          // These joins must stay identical to the selection arguments above for the duplicate
          // check to hold.
          values.put("selectedLocations", TextUtils.join(",", vehicleSearch.getLocations()));
          values.put("doors", TextUtils.join(",", vehicleSearch.getDoors()));
          values.put("driveTrains", TextUtils.join(",", vehicleSearch.getDriveTrains()));
          values.put("engines", TextUtils.join(",", vehicleSearch.getEngines()));
          values.put("transmissions", TextUtils.join(",", vehicleSearch.getTransmissions()));
          values.put("exteriorColors", TextUtils.join(",", vehicleSearch.getExteriorColors()));
          values.put("makeName", vehicleSearch.getMakeName());
          values.put("modelName", vehicleSearch.getModelName());
          String savedTrimName = vehicleSearch.getTrimName();
          // The same "_" placeholder as in the lookup above must be written, or the duplicate
          // check would never match this row.
          values.put("trimName", savedTrimName == null ? "_" : savedTrimName);
          String savedLocationName = vehicleSearch.getLocationNames();
          values.put("locationName", savedLocationName != null ? savedLocationName : "_");
          database.insert("AmgRecentSearches", null, values);
          database.setTransactionSuccessful();
        } finally {
          database.endTransaction();
        }
      }
    }
  }
}
