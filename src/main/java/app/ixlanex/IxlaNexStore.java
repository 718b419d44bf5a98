/*
 * Holds the storage objects the recently scanned vehicle tasks share: table access, the vehicle
 * store and the condition lookup; onOperation does nothing.
 */
package app.ixlanex;

import app.database.SearchDataStore;
import app.task.RequestContext;
import app.vehicle.store.VehicleDao;
import operations.OperationState;
import storage.RecentVehicleDao;

public final class IxlaNexStore extends RequestContext
{

    public RecentVehicleDao dbHelper;
    public VehicleDao vehicleStore;
    public SearchDataStore vehicleLookup;

    public final void onOperation(OperationState operationstate)
    {
    }

}
