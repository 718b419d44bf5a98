/*
 * Stores preferences in the Preferences table, keyed by private-label id and type, and their items
 * in PreferenceItems through itemDao. savePreference works as a replace: it removes any existing
 * row and its items, inserts a new row, then saves the items under the new id. All of this runs in
 * one transaction. deletePreference opens its own transaction, which nests inside
 * savePreference's, so on Android SQLite nothing commits unless the outer transaction succeeds.
 * itemDao must be set before either method is called.
 */
package app.preferences2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.preference.Preference;
import app.storage.DatabaseProvider;
import data.sqlite.LocalDataStore;

public final class PreferenceDao extends BaseDao implements DatabaseProvider {

    /**
     * Not set by the constructor; both methods dereference it.
     */
    public LocalDataStore itemDao;

    public PreferenceDao(SQLiteDatabase database)
    {
        super(database);
    }

    public final void deletePreference(int privateLabelId, int preferenceType){
        try {
            database.beginTransaction();
            // The query only finds an id whose items must be removed; the cursor is closed before
            // the row delete.
            Cursor c = database.query("Preferences", new String[] { "id" }, "privateLabelId = ? and type = ?",
                    new String[]{Integer.toString(privateLabelId), Integer.toString(preferenceType)}, null, null, null);
            // Only the first matching row's id is used to delete items, while the delete below
            // removes every matching preference row.
            if(c.moveToFirst()){
                // Items of the stored preference are removed before the preference itself
                itemDao.database.delete("PreferenceItems", "preferenceId = ?",
                        new String[]{Integer.toString(c.getInt(0))});
            }
            c.close();
            
            database.delete("Preferences", "privateLabelId = ? and type = ?",
                    new String[]{Integer.toString(privateLabelId), Integer.toString(preferenceType)});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
    
    public final void savePreference(int preferenceStoreId, Preference preference) {

        // A null preference is ignored, and no transaction is opened.
        if(preference == null)
            return;

        try {
            database.beginTransaction();
            
            deletePreference(preferenceStoreId, preference.getPreferenceType());
            ContentValues values = new ContentValues();
            values.put("type", preference.getPreferenceType());
            values.put("value", preference.getPreferenceValue());
            values.put("privateLabelId", preferenceStoreId);
            // Any source other than TransactionServiceUserPreference, including null, is stored as
            // 1.
            values.put("persistSource", preference.getPersistSource() == Preference.PersistSource.TransactionServiceUserPreference ? 0 : 1);
            values.put("updateDate", System.currentTimeMillis());
            // insert returns the new row id, narrowed to int, which links the saved items to this
            // row.
            int preferenceId = (int) database.insert("Preferences", null, values);
            itemDao.savePreferenceItems(preferenceId, preference.getItems());

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

}
