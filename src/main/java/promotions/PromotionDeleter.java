/*
 * Removes a promotion by its vid, along with the PromotionText and Specials rows tied to the
 * promotion's id. All of these deletes run inside a transaction opened on this DAO's database.
 */
package promotions;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.database.AppDatabaseWriter;
import app.database.SearchDataStore;

public final class PromotionDeleter extends BaseDao {
    public AppDatabaseWriter textDatabase;
    public SearchDataStore specialsDatabase;

	public PromotionDeleter(SQLiteDatabase database) {
		super(database);
	}

	// Deletes the promotion together with its promotion text and specials in one transaction.
	public final void deletePromotion(long vid) {
        try {
            database.beginTransaction();

            Cursor cursor = database.query("Promotions", new String[] { "id" }, "vid = ?", new String[] {
                    Long.toString(vid) }, null, null, null);
            // Only the first matching row's id is used to delete the text and specials.
            if (cursor.moveToFirst()) {
                long pid = cursor.getLong(0);

                textDatabase.database.delete("PromotionText", "promotionsId = ?", new String[] { Long
                        .toString(pid) });
                specialsDatabase.database.delete("Specials", "promotionsId = ?", new String[] { Long.toString(pid) });
            }
            cursor.close();

            // The Promotions rows are deleted by vid even when the query found no row.
            database.delete("Promotions", "vid = ?", new String[] { Long.toString(vid) });
            database.setTransactionSuccessful();

        } finally {
            // Without the setTransactionSuccessful call, for example after an exception,
            // endTransaction rolls back this transaction's changes.
            database.endTransaction();
        }
	}
}
