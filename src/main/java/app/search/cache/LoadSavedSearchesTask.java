/*
 * Reads every saved search of the current private label from the saved-search table, ordered by
 * name, and rebuilds an InventorySearch from each row. The list is posted to the callback through
 * the cache. With no rows the callback receives null rather than an empty list. Errors passed to
 * onError go through SearchCache.notifyFailure.
 */
package app.search.cache;

import android.database.Cursor;

import java.util.ArrayList;

import amg.sales.InventorySearch;
import app.callback.ResultCallback2;
import app.task.SafeTask;
import app.ui.savedsearch.SavedSearchLoadCallback;
import app.util.AppUtils;
import data.sqlite.LocalDataStore;

public final class LoadSavedSearchesTask extends SafeTask {
    public final ResultCallback2<ArrayList<InventorySearch>> callback;
    public final SearchCache cache;

    /**
     * Accepts a SavedSearchLoadCallback and keeps it in the generic ResultCallback2 field that the
     * posted runnable calls.
     */
    public LoadSavedSearchesTask(SearchCache cache, SavedSearchLoadCallback callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public final void execute() throws Exception {
        // Pull it from the database
        LocalDataStore savedSearchDatabase = cache.savedSearchDatabase;
        int privateLabelId = cache.sessionManager.getPrivateLabelId();
        // Only rows of the current private label are selected, and every column is returned.
        Cursor cursor = savedSearchDatabase.database
                .query("AmgSavedSearches", null, "privateLabelId = ?", new String[]{String.valueOf(privateLabelId)},
                        null, null, "name ASC");
        final ArrayList<InventorySearch> savedSearches;
        // An empty result leaves savedSearches null, so callers must handle null as well as a
        // list.
        if (cursor.moveToFirst()) {
            savedSearches = new ArrayList<>();
            do {
                // A new object is built for each row, so the list entries share no state.
                InventorySearch search = new InventorySearch();
                search.setName(cursor.getString(cursor.getColumnIndex("name")));
                search.setYearFrom(cursor.getInt(cursor.getColumnIndex("yearForm")));
                search.setYearTo(cursor.getInt(cursor.getColumnIndex("yearTo")));
                search.setMileageFrom(cursor.getInt(cursor.getColumnIndex("mileageFrom")));
                search.setMileageTo(cursor.getInt(cursor.getColumnIndex("mileageTo")));
                search.setMakeId(cursor.getInt(cursor.getColumnIndex("makeId")));
                search.setModelId(cursor.getInt(cursor.getColumnIndex("modelId")));
                search.setTrimId(cursor.getInt(cursor.getColumnIndex("trimId")));
                search.setSaleDateId(cursor.getInt(cursor.getColumnIndex("saleDateId")));
                // List-valued columns are stored as strings and turned back into lists by
                // AppUtils.parseIntList.
                search.setDoors(AppUtils.parseIntList(cursor.getString(cursor.getColumnIndex("doors"))));
                search.setDriveTrains(AppUtils.parseIntList(cursor.getString(cursor.getColumnIndex("driveTrains"))));
                search.setEngines(AppUtils.parseIntList(cursor.getString(cursor.getColumnIndex("engines"))));
                search.setTransmissions(AppUtils.parseIntList(cursor.getString(cursor.getColumnIndex("transmissions"))));
                search.setExteriorColors(AppUtils.parseIntList(cursor.getString(cursor.getColumnIndex("exteriorColors"))));
                search.setModelName(cursor.getString(cursor.getColumnIndex("modelName")));
                search.setMakeName(cursor.getString(cursor.getColumnIndex("makeName")));
                search.setTrimName(cursor.getString(cursor.getColumnIndex("trimName")));
                // Location ids are read from the selectedLocations column, while the location
                // names stay one string.
                search.setLocations(AppUtils.parseIntList(cursor.getString(cursor.getColumnIndex("selectedLocations"))));
                search.setLocationNames(cursor.getString(cursor.getColumnIndex("locationName")));
                savedSearches.add(search);
            } while (cursor.moveToNext());
        } else {
            savedSearches = null;
        }
        // Closed before posting. savedSearches is final so that the anonymous runnable below can
        // capture it.
        cursor.close();

        // Hand it back
        if (callback != null) {
            // The callback is invoked by the posted runnable and not inline in execute.
            cache.post(new Runnable() {
                @Override
                public final void run() {
                    callback.onSuccess(savedSearches);
                }
            });
        }
    }

    @Override
    public final void onError(Exception error) {
        if (callback != null) {
            SearchCache.notifyFailure(null,
                    callback,
                    cache,
                    error,
                    null);
        }
    }
}
