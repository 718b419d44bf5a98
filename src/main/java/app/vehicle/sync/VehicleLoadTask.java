/*
 * Loads the vehicles in the current private label's viewed-vehicle history and hands them to the
 * callback. The history supplies vids, each vid is looked up in Vehicles, and truncateList is
 * applied with a limit of 20.
 */
package app.vehicle.sync;

import android.database.Cursor;

import java.util.ArrayList;

import app.callback.SuccessCallback;
import app.dispatch.CallbackDispatcher;
import app.task.SilentTask;
import app.vehicle.store.VehicleDao;
import app.util.AppUtils;

public final class VehicleLoadTask extends SilentTask {
    public final SuccessCallback callback;
    public final VehicleSyncManager repository;

    public VehicleLoadTask(VehicleSyncManager vVehicleSyncManager, CallbackDispatcher callbackDispatcher) {
        this.repository = vVehicleSyncManager;
        this.callback = callbackDispatcher;
    }

    @Override // app.task.SilentTask
    public void execute() {
        VehicleDao vehicleDao = this.repository.vehicleStore;
        // The history is read before the Vehicles transaction starts.
        ArrayList listLoadVehicleHistory = this.repository.vehicleCache.loadVehicleHistory(this.repository.getPrivateLabelId());
        vehicleDao.getClass();
        ArrayList arrayList = new ArrayList();
        try {
            vehicleDao.db.beginTransaction();
            // Results follow the order of the history list. A vid with no Vehicles row, such as
            // one removed by the stale purge, is skipped, so the result can be shorter than the
            // history.
            for (Long vid : (ArrayList<Long>) listLoadVehicleHistory) {
                Cursor cursorQuery = vehicleDao.db.query("Vehicles", null, "vid = ?", new String[]{Long.toString(vid.longValue())}, null, null, null);
                if (cursorQuery.moveToFirst()) {
                    arrayList.add(vehicleDao.readVehicle(cursorQuery));
                }
                cursorQuery.close();
            }
            vehicleDao.db.setTransactionSuccessful();
        } finally {
            vehicleDao.db.endTransaction();
        }
        AppUtils.truncateList(20, arrayList);
        this.callback.onSuccess(arrayList);
    }
}
