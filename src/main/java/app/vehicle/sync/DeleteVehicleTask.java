/*
 * Removes one vehicle by id through the manager's vehicleStore; as a SilentTask it takes no
 * callback.
 */
package app.vehicle.sync;

import app.task.SilentTask;

public final class DeleteVehicleTask extends SilentTask
{
    public final VehicleSyncManager manager;
    public final long vehicleId;

    public DeleteVehicleTask(VehicleSyncManager manager, long vehicleId)
    {
        super();
        this.manager = manager;
        this.vehicleId = vehicleId;
    }

    @Override
    public final void execute()
    {
        manager.vehicleStore.deleteVehicle(vehicleId);
    }
}
