/*
 * Appends a service result to items, then passes the fragment, items and pendingItems to
 * mergeVehicleDetails; on error the merge still runs with items unchanged, so the flow continues
 * either way.
 */
package app.watchlist4;

import app.callback.ResultCallback2;
import app.model.ServiceError;

import java.util.ArrayList;

public final class WatchListAppendCallback
implements ResultCallback2 {
    public final WatchListFragment fragment;
    public final ArrayList items;
    public final ArrayList pendingItems;

    public WatchListAppendCallback(WatchListFragment watchListFragment, ArrayList arrayList, ArrayList arrayList2) {
        this.fragment = watchListFragment;
        this.items = arrayList;
        this.pendingItems = arrayList2;
    }

    @Override
    public final void onError(ServiceError serviceError) {
        // An unauthorized error also logs the user out through the profile, passing null, before
        // the merge.
        if (serviceError.isUnauthorized()) {
            this.fragment.getUserProfile().logout(null);
        }
        WatchListFragment.mergeVehicleDetails(this.fragment, this.items, this.pendingItems);
    }

    @Override
    public final void onSuccess(Object object) {
        // The result must be an ArrayList; addAll changes the shared items list in place.
        this.items.addAll((ArrayList)object);
        WatchListFragment.mergeVehicleDetails(this.fragment, this.items, this.pendingItems);
    }
}
