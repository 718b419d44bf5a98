/*
 * Handles a long press on a watch-list row by sending a status request for that row's vehicle
 * through the shared watch-list manager. It first resets the host's pending fields to -1. It then
 * hands a VehicleStatusListener the host, the vehicle and a PositionCallback for the pressed
 * index.
 */
package app.watchlist4;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

import app.callbacks3.PartnerDrawerFragment;
import overview.VehicleStatusListener;
import app.video.WatchListManager;
import app.video.WatchListStatusTask;
import watchlist.WatchListVehicle;

public final class SelectionLongClickListener implements AdapterView.OnItemLongClickListener {
    public final WatchListFragment host;

    public SelectionLongClickListener(final WatchListFragment host) {
        this.host = host;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean onItemLongClick(@SuppressWarnings("unused") final AdapterView parent, @SuppressWarnings("unused") final View view, final int index, @SuppressWarnings("unused") final long id) {
        final PositionCallback callback = new PositionCallback(this.host, index);
        this.host.pendingSortIndex = -1;
        this.host.pendingPosition = -1;
        this.host.pendingCount = -1;
        this.host.pendingOffset = -1;
        this.host.pendingFilterIndex = -1;
        // With a null or empty list, the press is still consumed but no request is sent, after the
        // pending fields have already been reset.
        if ((this.host.vehicles == null) || (this.host.vehicles.isEmpty())) {
            return true;
        }
        final WatchListVehicle vehicle = this.host.vehicles.get(index);
        final WatchListManager manager = PartnerDrawerFragment.getWatchListManager();
        final SparseBooleanArray array = new SparseBooleanArray();
        // Key 0 is always true, and key 3 carries whether this vehicle allows bidding.
        array.put(0, true);
        array.put(3, vehicle.isBiddingAllowed());
        manager.execute(new WatchListStatusTask(manager, array, vehicle.getVid(), new VehicleStatusListener(this.host, vehicle, callback, 1)));
        // Returning true consumes the long press, so the list does not also dispatch a normal
        // click.
        return true;
    }
}
