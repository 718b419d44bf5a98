/*
 * Records one vehicle id in the viewed-vehicle history of the current private label, replacing any
 * earlier row for the same label and vid.
 */
package app.vehicle.sync;

import android.content.ContentValues;

import app.database.AppDatabaseWriter;
import app.task.SilentTask;

public final class HistoryInsertTask extends SilentTask {
    public final VehicleSyncManager repository;
    public final long vid;

    public HistoryInsertTask(VehicleSyncManager vVehicleSyncManager, long j) {
        this.repository = vVehicleSyncManager;
        this.vid = j;
    }

    @Override // app.task.SilentTask
    public void execute() {
        AppDatabaseWriter appDatabaseWriter = this.repository.vehicleCache;
        // The label id is read once, so the delete and the insert use the same value.
        int privateLabelId = this.repository.getPrivateLabelId();
        long j = this.vid;
        appDatabaseWriter.getClass();
        try {
            // Delete and insert run in one transaction. A repeated visit therefore leaves a single
            // row, and a failure between the two steps keeps the old row in place.
            appDatabaseWriter.db.beginTransaction();
            appDatabaseWriter.deleteVehicleHistory(privateLabelId, j);
            ContentValues contentValues = new ContentValues();
            contentValues.put("privateLabelId", Integer.valueOf(privateLabelId));
            contentValues.put("vid", Long.valueOf(j));
            appDatabaseWriter.db.insert("VehicleHistory", null, contentValues);
            appDatabaseWriter.db.setTransactionSuccessful();
        } finally {
            appDatabaseWriter.db.endTransaction();
        }
    }
}
