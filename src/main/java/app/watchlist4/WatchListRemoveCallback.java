/*
 * On success, drops from items every entry whose vid matches any vehicle in the returned list,
 * then hands the fragment, the filtered items and notifyChanged to loadVehicleDetails and clears
 * the fragment's loading flag; on error it runs the same load with items untouched.
 */
package app.watchlist4;

import app.callback.ResultCallback2;
import app.model.ServiceError;
import watchlist.WatchListVehicle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

public final class WatchListRemoveCallback
implements ResultCallback2 {
    public final WatchListFragment fragment;
    public final ArrayList items;
    public final boolean notifyChanged;

    public WatchListRemoveCallback(WatchListFragment watchListFragment, ArrayList arrayList, boolean bl) {
        this.fragment = watchListFragment;
        this.items = arrayList;
        this.notifyChanged = bl;
    }

    @Override
    public final void onError(ServiceError serviceError) {
        WatchListFragment.loadVehicleDetails(this.fragment, this.items, this.notifyChanged);
        this.fragment.loading = false;
    }

    @Override
    public final void onSuccess(Object object) {
        ArrayList arrayList = (ArrayList)object;
        // A null result or null items skips filtering but still loads and clears loading.
        if (arrayList != null && this.items != null) {
            Iterator iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                WatchListVehicle watchListVehicle = (WatchListVehicle)iterator.next();
                ListIterator listIterator = this.items.listIterator();
                // The inner scan keeps going after a removal, so every entry with a matching vid
                // goes, at a cost of result size times items size.
                while (listIterator.hasNext()) {
                    if (((WatchListVehicle)listIterator.next()).getVid() != watchListVehicle.getVid()) continue;
                    listIterator.remove();
                }
            }
        }
        WatchListFragment.loadVehicleDetails(this.fragment, this.items, this.notifyChanged);
        // loading is cleared only after loadVehicleDetails returns.
        this.fragment.loading = false;
    }
}
