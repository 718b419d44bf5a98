/*
 * Removes one vehicle id from the viewed-vehicle history of the current private label; the same
 * vid under other labels is left untouched.
 */
package app.vehicle.sync;

import app.task.SilentTask;

public final class VehicleLabelUpdateTask extends SilentTask {
    public final VehicleSyncManager repository;
    public final long vid;

    public VehicleLabelUpdateTask(VehicleSyncManager vVehicleSyncManager, long j) {
        this.repository = vVehicleSyncManager;
        this.vid = j;
    }

    @Override // app.task.SilentTask
    public void execute() {
        VehicleSyncManager vVehicleSyncManager = this.repository;
        vVehicleSyncManager.vehicleCache.deleteVehicleHistory(vVehicleSyncManager.getPrivateLabelId(), this.vid);
    }
}
