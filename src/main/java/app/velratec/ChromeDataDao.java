/*
 * Deletes the stored data for one vid along with its category tree; categoryDao must be assigned
 * before deleteByVid is called.
 */
package app.velratec;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;

public final class ChromeDataDao extends BaseDao {

	public ChromeCategoryDao categoryDao;



	public ChromeDataDao(SQLiteDatabase database) {
		super(database);
	}

	public void deleteByVid(long vid) {
		try {

			database.beginTransaction();

			Cursor data = database.query("ChromeData",
						new String[]{"id"},
						"vid = ?",
						new String[]{Long.toString(vid)}, null, null, null);

			// Only the first ChromeData row for the vid has its categories removed here; the
			// delete below then drops every ChromeData row with that vid.
			if (data.moveToFirst()) {
				categoryDao.deleteCategoriesForData(data.getLong(0));
			}
			data.close();

			database.delete("ChromeData", "vid = ?", new String[]{Long.toString(vid)});
			database.setTransactionSuccessful();

		} finally {
			database.endTransaction();
		}
	}

}
