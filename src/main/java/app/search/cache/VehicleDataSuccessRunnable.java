/*
 * Runnable holding a callback and a SearchCriterionMap; when run, it passes the map to
 * callback.onSuccess, so a result built elsewhere can be posted and delivered later.
 */
package app.search.cache;

import amg.sales.SearchCriterionMap;
import app.callback.ResultCallback2;

public final class VehicleDataSuccessRunnable implements Runnable {
    public final ResultCallback2 callback;
    public final SearchCriterionMap vehicleData;

    public VehicleDataSuccessRunnable(ResultCallback2 callback, SearchCriterionMap vehicleData) {
        this.callback = callback;
        this.vehicleData = vehicleData;
    }

    @Override
    public final void run() {
        this.callback.onSuccess(this.vehicleData);
    }
}
