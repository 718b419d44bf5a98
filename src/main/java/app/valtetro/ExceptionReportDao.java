/*
 * Deletes the ValteTro rows for a vehicle id, together with their exception report types, inside
 * one database transaction.
 */
package app.valtetro;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;

public final class ExceptionReportDao extends BaseDao {
    public ExceptionReportTypeDao typeDao;

    public ExceptionReportDao(SQLiteDatabase database) {
        super(database);
    }

    public final void deleteByVid(long vid) {
        try {
            database.beginTransaction();
            Cursor cursor = database.query("ValteTro",
                    new String[]{"id"}, "vid = ?",
                    new String[]{Long.toString(vid)}, null, null, null);
            // Only the first matching row's id is passed to typeDao, which removes that report's
            // types and their records before the ValteTro rows are deleted.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                typeDao.deleteByReportId(id);
            }
            cursor.close();
            database.delete("ValteTro", "vid = ?",
                    new String[]{Long.toString(vid)});
            // Without this mark, endTransaction in the finally block rolls back every delete.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
