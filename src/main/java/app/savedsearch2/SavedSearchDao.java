/*
 * Reads and writes rows of the SavedSearches table, pairing each row with the conditions held by
 * itemStore under that row's id. A saved search is matched either by its savedSearchId, when that
 * is positive, or by its name, always within one privateLabelId. save replaces a search by
 * deleting any matching row and its conditions, then inserting a new row and its conditions, all
 * in one transaction.
 */
package app.savedsearch2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.dao.BaseDao;
import app.database.SearchDataStore;
import app.savedsearch.SavedSearch;

public final class SavedSearchDao extends BaseDao {
    /**
     * Not set by the constructor: callers must assign it before any method reaches it, or a
     * NullPointerException is thrown when conditions are read or written.
     */
    public SearchDataStore itemStore;

    public SavedSearchDao(SQLiteDatabase db) {
        super(db);
    }

    public final SavedSearch findByName(int labelId, String name) {
        SavedSearch result = null;
        // If several rows share the label and name, only the first is used; with no match the
        // method returns null.
        Cursor cursor = this.database.query("SavedSearches", null, "privateLabelId = ? and name = ?", new String[]{Integer.toString(labelId), name}, null, null, null);
        if (cursor.moveToFirst()) {
            result = new SavedSearch();
            // Label and name come from the arguments rather than from the row.
            result.setPrivateLabelId(labelId);
            result.setSearchCriteriaName(name);
            result.setSavedSearchId(cursor.getInt(cursor.getColumnIndex("savedSearchId")));
            result.setId(cursor.getInt(cursor.getColumnIndex("id")));
            result.setCount(cursor.getInt(cursor.getColumnIndex("countColumn")));
            result.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
            // localOnly is stored as an integer, and only 1 reads as true.
            result.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")) == 1);
            result.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
            // Conditions are keyed by the row's id column, not by savedSearchId.
            result.setConditions(itemStore.getSavedSearchConditions(cursor.getInt(cursor.getColumnIndex("id"))));
        }
        cursor.close();
        return result;
    }

    public final void deleteMatching(int privateLabelId, SavedSearch savedSearch) {
        // A positive savedSearchId picks the row; zero or a negative value falls back to matching
        // by name, so a search with id 0 and name Cars removes the Cars rows under this label.
        if (savedSearch.getSavedSearchId() > 0) {
            long savedSearchId = savedSearch.getSavedSearchId();
            try {
                // If any step throws, endTransaction runs without the success mark and both
                // deletes are rolled back together.
                this.database.beginTransaction();
                Cursor cursor = this.database.query("SavedSearches", new String[]{"id"}, "privateLabelId = ? and savedSearchId = ?", new String[]{Integer.toString(privateLabelId), Long.toString(savedSearchId)}, null, null, null);
                if (cursor.moveToFirst()) {
                    // The row id is read first because the conditions are keyed by it and it
                    // cannot be looked up once the row is deleted.
                    this.itemStore.deleteSavedSearchConditions(cursor.getInt(0));
                }
                cursor.close();
                this.database.delete("SavedSearches", "privateLabelId = ? and savedSearchId = ?", new String[]{Integer.toString(privateLabelId), Long.toString(savedSearchId)});
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } else {
            String name = savedSearch.getSearchCriteriaName();
            try {
                this.database.beginTransaction();
                Cursor cursor = this.database.query("SavedSearches", new String[]{"id"}, "privateLabelId = ? and name = ?", new String[]{Integer.toString(privateLabelId), name}, null, null, null);
                if (cursor.moveToFirst()) {
                    this.itemStore.deleteSavedSearchConditions(cursor.getInt(0));
                }
                cursor.close();
                this.database.delete("SavedSearches", "privateLabelId = ? and name = ?", new String[]{Integer.toString(privateLabelId), name});
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        }
    }

    public final ArrayList<SavedSearch> listByLabel(int privateLabelId) {
        ArrayList<SavedSearch> resultList = new ArrayList<SavedSearch>();
        // Returns an empty list when the label has no rows.
        Cursor cursor = this.database.query("SavedSearches", null, "privateLabelId = ?", new String[]{Integer.toString(privateLabelId)}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                SavedSearch savedSearch = new SavedSearch();
                savedSearch.setPrivateLabelId(privateLabelId);
                savedSearch.setSearchCriteriaName(cursor.getString(cursor.getColumnIndex("name")));
                savedSearch.setId(cursor.getInt(cursor.getColumnIndex("id")));
                savedSearch.setSavedSearchId(cursor.getInt(cursor.getColumnIndex("savedSearchId")));
                savedSearch.setCount(cursor.getInt(cursor.getColumnIndex("countColumn")));
                savedSearch.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
                savedSearch.setLocalOnly(cursor.getInt(cursor.getColumnIndex("localOnly")) == 1);
                savedSearch.setUpdateDate(BaseDao.readDate(cursor, cursor.getColumnIndex("updateDate")));
                savedSearch.setConditions(itemStore.getSavedSearchConditions(cursor.getInt(cursor.getColumnIndex("id"))));
                resultList.add(savedSearch);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    public final void save(int privateLabelId, SavedSearch savedSearch) {
        // A null search does nothing.
        if (savedSearch != null) {
            try {
                this.database.beginTransaction();
                // This runs a nested transaction inside the one begun above, so its deletes are
                // kept only if the insert below also succeeds.
                this.deleteMatching(privateLabelId, savedSearch);
                ContentValues values = new ContentValues();
                values.put("name", savedSearch.getSearchCriteriaName());
                values.put("frequency", savedSearch.getFrequency());
                values.put("countColumn", savedSearch.getCount());
                // The boolean is written as 1 or 0, which matches the == 1 check used when
                // reading.
                values.put("localOnly", savedSearch.isLocalOnly());
                // With an id of 0 the column is left out of the insert rather than written as
                // zero.
                if (savedSearch.getSavedSearchId() != 0) {
                    values.put("savedSearchId", savedSearch.getSavedSearchId());
                }
                values.put("privateLabelId", privateLabelId);
                // Records the save time in milliseconds since the epoch.
                values.put("updateDate", System.currentTimeMillis());
                // insert returns the new row id, or -1 on failure, which rolls the save back; that
                // id keys the replaced conditions.
                int id = (int) this.database.insert("SavedSearches", null, values);
                if (id == -1) {
                    return;
                }
                this.itemStore.replaceSavedSearchConditions(id, savedSearch.getConditions());
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        }
    }
}
