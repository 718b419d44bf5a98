/*
 * Clears the viewed-vehicle history for the current private label only, inside one transaction;
 * rows belonging to other labels stay.
 */
package app.vehicle.sync;

import app.database.AppDatabaseWriter;
import app.task.SilentTask;

public final class HistoryPurgeTask extends SilentTask {
    public final VehicleSyncManager repository;

    public HistoryPurgeTask(VehicleSyncManager vVehicleSyncManager) {
        this.repository = vVehicleSyncManager;
    }

    @Override // app.task.SilentTask
    public void execute() {
        AppDatabaseWriter baseDao = this.repository.vehicleCache;
        int privateLabelId = this.repository.getPrivateLabelId();
        baseDao.getClass();
        try {
            baseDao.db.beginTransaction();
            // The label id is bound as a string argument; for example, label 7 deletes the rows
            // where privateLabelId = "7".
            baseDao.db.delete("VehicleHistory", "privateLabelId = ?", new String[]{Integer.toString(privateLabelId)});
            baseDao.db.setTransactionSuccessful();
        } finally {
            baseDao.db.endTransaction();
        }
    }
}
