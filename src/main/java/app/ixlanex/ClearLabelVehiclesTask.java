/*
 * Deletes the recently scanned vehicles that belong to the session's current private label,
 * leaving other labels' rows in place, and reports nothing back.
 */
package app.ixlanex;


import app.task.SilentTask;
import storage.RecentVehicleDao;

public final class ClearLabelVehiclesTask extends SilentTask
{

    public final IxlaNexStore store;

    @Override
    public final void execute()
        throws Exception
    {
        IxlaNexStore recentvehiclesstore = store;
        RecentVehicleDao storage = recentvehiclesstore.dbHelper;
        // The label id is bound as a string argument of the where clause.
        int i = recentvehiclesstore.sessionManager.getPrivateLabelId();
        storage.database.delete("RecentlyScannedVehicles", "privateLabelId = ?", new String[] {
            Integer.toString(i)
        });
    }

    public ClearLabelVehiclesTask(IxlaNexStore recentvehiclesstore)
    {
        super();
        store = recentvehiclesstore;
    }
}
