/*
 * Result callback for a vehicle list load: on success it walks the returned list and adds each
 * WatchListVehicle that the fragment's isNewVehicle accepts to knownVehicles; errors are ignored.
 */
package app.watchlist4;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import watchlist.WatchListVehicle;

import java.util.ArrayList;
import java.util.Iterator;

public final class VehicleListLoadCallback
implements ResultCallback2 {
    public final WatchListFragment fragment;

    public VehicleListLoadCallback(WatchListFragment watchListFragment) {
        this.fragment = watchListFragment;
    }

    @Override
    public final void onError(ServiceError serviceError) {
    }

    @Override
    public final void onSuccess(Object object) {
        // The payload must be an ArrayList of WatchListVehicle, or the casts throw
        // ClassCastException.
        ArrayList arrayList = (ArrayList)object;
        // A null result adds nothing.
        if (arrayList == null) return;
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            WatchListVehicle watchListVehicle = (WatchListVehicle)iterator.next();
            if (this.fragment.isNewVehicle(watchListVehicle)) {
                this.fragment.knownVehicles.add(watchListVehicle);
            }
        }
    }
}
