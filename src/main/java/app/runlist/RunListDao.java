package app.runlist;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import app.service.db.ServiceTypeDao;

/**
 * The RunListInfo table, a vehicle's run-list channel, and its service types.
 */
public final class RunListDao extends BaseDao {

    /** Not set by the constructor; assigned before deleteByVid runs. */
    public ServiceTypeDao serviceTypeDao;

    public RunListDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Deletes the vid's RunListInfo rows and their service types, in one transaction.
     */
    public final void deleteByVid(long vid) {
        String[] args = {Long.toString(vid)};
        try {
            database.beginTransaction();
            Cursor cursor = database.query("RunListInfo", new String[]{"id"}, "vid = ?", args, null, null, null);
            while (cursor.moveToNext()) {
                serviceTypeDao.deleteRowsWhere(cursor.getLong(0), "RunListInfo_ServiceTypes", "runListInfoId");
            }
            cursor.close();
            database.delete("RunListInfo", "vid = ?", args);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
