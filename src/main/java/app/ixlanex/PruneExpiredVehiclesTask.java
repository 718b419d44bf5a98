/*
 * Removes recently scanned vehicles whose last update is older than the configured purge time,
 * across every private label. All rows are scanned inside one transaction, and each expired row is
 * deleted as it is met. Any exception skips setTransactionSuccessful, so endTransaction rolls back
 * every delete.
 */
package app.ixlanex;

import android.database.Cursor;

import app.task.SilentTask;
import app.dao.BaseDao;
import storage.RecentVehicleDao;

public final class PruneExpiredVehiclesTask extends SilentTask
{

    public final IxlaNexStore store;

    @Override
    public final void execute()
        throws Exception
    {
        IxlaNexStore recentvehiclesstore = store;
        RecentVehicleDao storage = recentvehiclesstore.dbHelper;
        // The setting is compared with differences of System.currentTimeMillis, so it is read as
        // milliseconds.
        long expiryMillis = recentvehiclesstore.appConfig.recentlyScannedVehiclesPurgeTime;
        BaseDao dao = storage;
        try
        {
            dao.database.beginTransaction();
            Cursor cursor = dao.database.query("RecentlyScannedVehicles", null, null, null, null, null, null);
            if (cursor.moveToFirst())
            {
                do
                {
                    // Deletion matches on vid and updateDate, so only this expired row (or an
                    // equally old one) is removed.
                    long l1 = cursor.getLong(cursor.getColumnIndex("vid"));
                    // For example, with a purge time of 86400000, a row updated 90000000 ms ago is
                    // deleted and one updated 1000 ms ago is kept.
                    long updateDate = cursor.getLong(cursor.getColumnIndex("updateDate"));
                    // Drop entries older than the configured expiry
                    if (System.currentTimeMillis() - updateDate > expiryMillis)
                    {
                        dao.database.delete("RecentlyScannedVehicles", "vid = ? AND updateDate = ?", new String[] {
                            Long.toString(l1), Long.toString(updateDate)
                        });
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            dao.database.setTransactionSuccessful();
        }
        finally
        {
            dao.database.endTransaction();
        }
    }

    public PruneExpiredVehiclesTask(IxlaNexStore recentvehiclesstore)
    {
        super();
        store = recentvehiclesstore;
    }
}
