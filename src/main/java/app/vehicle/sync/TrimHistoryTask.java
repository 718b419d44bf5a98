/*
 * Deletes VehicleHistory rows beyond vehicleHistoryCacheSize. It keeps the first ids in the order
 * getHistoryIds returns them for the id from getPrivateLabelId. The lookup and the delete run in
 * one transaction, so a failure leaves the table unchanged.
 */
package app.vehicle.sync;

import java.util.ArrayList;

import app.database.AppDatabaseWriter;
import app.task.SilentTask;
import app.util.AppUtils;

/**
 * Trims the vehicle's history down to {@code maxHistoryCount} entries.
 */
public final class TrimHistoryTask extends SilentTask
{
    public final VehicleSyncManager manager;

    public TrimHistoryTask(VehicleSyncManager manager)
    {
        super();
        this.manager = manager;
    }

    @Override
    public final void execute()
    {
        VehicleSyncManager manager = this.manager;
        AppDatabaseWriter writer = manager.vehicleCache;
        int vehicleId = manager.getPrivateLabelId();
        int maxHistoryCount = this.manager.appConfig.vehicleHistoryCacheSize;
        try
        {
            writer.db.beginTransaction();
            ArrayList historyIds = writer.getHistoryIds(vehicleId);
            // When the count is at or below the limit, nothing is deleted, but the transaction
            // still commits.
            if (historyIds.size() > maxHistoryCount)
            {
                // Every entry past the allowed count is deleted.
                ArrayList<Long> excessIds = new ArrayList<>();
                // maxHistoryCount is reused as the loop index. For example, with 12 ids and a
                // limit of 10, indices 10 and 11 are collected and those two rows deleted.
                for (; maxHistoryCount < historyIds.size(); maxHistoryCount++)
                {
                    excessIds.add((Long) historyIds.get(maxHistoryCount));
                }
                writer.db.delete("VehicleHistory", "id in (" + AppUtils.joinList(excessIds) + ")", null);
            }
            writer.db.setTransactionSuccessful();
        }
        finally
        {
            writer.db.endTransaction();
        }
    }
}
