/*
 * Deletes the LiveBlockInfo rows for one vid along with their child rows in the service-type, URL
 * and promotion tables, inside one transaction opened on the repository's own database. The
 * constructor sets only that database, so the three collaborator fields must be assigned before
 * deleteByVid runs.
 */
package data.liveblock;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.dao.BaseDao;
import data.sqlite.LocalDataStore;
import app.database.AppDatabaseWriter;
import app.service.db.ServiceTypeDao;

/**
 * Used to access LiveBlockInfo table data
 */
public final class LiveBlockRepository extends BaseDao{

    public ServiceTypeDao serviceTypeTable;

    public LocalDataStore urlDatabase;

    public AppDatabaseWriter promotionDatabase;

    public LiveBlockRepository(SQLiteDatabase database){
        super(database);
    }

    /**
     * Deletes the LiveBlockInfo row(s) related with the matching vid
     */
    public final void deleteByVid(long vid) {
        try {
            database.beginTransaction();
            long liveBlockInfoId = 0;

            String[] columns = {"id"};
            String[] args = {Long.toString(vid)};

            Cursor cursor = database.query("LiveBlockInfo", columns, "vid = ?",
                    args, null, null, null);

            // Only the first matching row's id is used to clear child rows, while the delete below
            // removes every LiveBlockInfo row with this vid.
            if (cursor.moveToFirst()) {
                liveBlockInfoId = cursor.getLong(0);
                serviceTypeTable.deleteRowsWhere(liveBlockInfoId, "LiveBlockInfo_ServiceTypes", "liveBlockInfoId");

                urlDatabase.database.delete("LiveBlockUrls", "liveBlockInfoId = ?",
                        new String[] {Long.toString(liveBlockInfoId)});

                promotionDatabase.database.delete("LiveBlockPromotions", "liveBlockInfoId = ?",
                        new String[] {Long.toString(liveBlockInfoId)});
            }

            cursor.close();

            database.delete("LiveBlockInfo",
                    "vid = ?", args);

            // Without this mark, endTransaction rolls the deletions back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

        }
