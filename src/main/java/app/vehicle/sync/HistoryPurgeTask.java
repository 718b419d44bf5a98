package app.vehicle.sync;

import android.database.sqlite.SQLiteDatabase;

import app.database.AppDatabaseWriter;
import app.task.SilentTask;

/**
 * Deletes history only for the current private label. Rows of other labels remain.
 */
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
            ((SQLiteDatabase) baseDao.db).beginTransaction();
            ((SQLiteDatabase) baseDao.db).delete("VehicleHistory", "privateLabelId = ?", new String[]{Integer.toString(privateLabelId)});
            ((SQLiteDatabase) baseDao.db).setTransactionSuccessful();
        } finally {
            ((SQLiteDatabase) baseDao.db).endTransaction();
        }
    }
}
