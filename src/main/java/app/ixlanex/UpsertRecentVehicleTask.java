/*
 * Removes the given vehicle's entry for the current private label through
 * RecentVehicleDao.deleteVehicle; it inserts nothing and reports no result.
 */
package app.ixlanex;

import app.task.SilentTask;
import storage.RecentVehicleDao;

public final class UpsertRecentVehicleTask extends SilentTask
{

    public final IxlaNexStore store;
    public final long vehicleId;

    @Override
    public final void execute()
    {
        IxlaNexStore recentvehiclesstore = store;
        RecentVehicleDao storage = recentvehiclesstore.dbHelper;
        int i = recentvehiclesstore.sessionManager.getPrivateLabelId();
        // This is the same delete InsertRecentVehicleTask runs, but this task starts no
        // transaction around it.
        storage.deleteVehicle(i, vehicleId);
    }

    public UpsertRecentVehicleTask(IxlaNexStore recentvehiclesstore, long l)
    {
        super();
        store = recentvehiclesstore;
        vehicleId = l;
    }
}
