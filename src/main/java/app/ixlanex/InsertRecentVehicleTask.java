/*
 * Records a scanned vehicle for the current private label, stamping it with the current time so
 * that the newest scan sorts first when LoadIxlaNexTask reads the table.
 */
package app.ixlanex;

import android.content.ContentValues;

import app.task.SilentTask;
import storage.RecentVehicleDao;

public final class InsertRecentVehicleTask extends SilentTask
{

    public final IxlaNexStore store;
    public final long vehicleId;

    @Override
    public final void execute()
        throws Exception
    {
        IxlaNexStore recentvehiclesstore = store;
        RecentVehicleDao storage = recentvehiclesstore.dbHelper;
        int i = recentvehiclesstore.sessionManager.getPrivateLabelId();
        long l = vehicleId;
        RecentVehicleDao dao = storage;
        try
        {
            // Delete and insert share one transaction, so a failure between them leaves the old
            // entry in place.
            dao.database.beginTransaction();
            // Replace any existing entry so the vehicle moves to the top
            dao.deleteVehicle(i, l);
            ContentValues values = new ContentValues();
            values.put("vid", Long.valueOf(l));
            values.put("privateLabelId", Integer.valueOf(i));
            values.put("updateDate", Long.valueOf(System.currentTimeMillis()));
            dao.database.insert("RecentlyScannedVehicles", null, values);
            // Without this mark, endTransaction in the finally block rolls both steps back.
            dao.database.setTransactionSuccessful();
        }
        finally
        {
            dao.database.endTransaction();
        }
    }

    public InsertRecentVehicleTask(IxlaNexStore recentvehiclesstore, long l)
    {
        super();
        store = recentvehiclesstore;
        vehicleId = l;
    }
}
