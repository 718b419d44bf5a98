/*
 * Deletes every row of the RecentlyScannedVehicles table, across all private labels, and reports
 * no result.
 */
package app.ixlanex;

import app.task.SilentTask;

public final class ClearAllVehiclesTask extends SilentTask
{

    public final IxlaNexStore store;

    @Override
    public final void execute()
        throws Exception
    {
        store.dbHelper.database.delete("RecentlyScannedVehicles", null, null);
    }

    public ClearAllVehiclesTask(IxlaNexStore recentvehiclesstore)
    {
        super();
        store = recentvehiclesstore;
    }
}
