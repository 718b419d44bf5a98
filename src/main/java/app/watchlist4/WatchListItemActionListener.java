/*
 * Selection handler for one row of the watch list: the chosen index is compared with five fragment
 * fields, pendingSortIndex, pendingPosition, pendingCount, pendingOffset and pendingFilterIndex,
 * and the first that matches decides what happens to the vehicle at position: navigate to the
 * proxy bid, bid or buy screen, open the notes dialog, or remove the row.
 */
package app.watchlist4;

import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.inbox.ForwardingCallback;
import app.selection.SelectionCallback;
import app.vehicle4.Vehicle;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import notes.NotesDialogFragment;
import watchlist.WatchListVehicle;

public final class WatchListItemActionListener
implements SelectionCallback {
    public final WatchListFragment fragment;
    public final int position;

    public WatchListItemActionListener(WatchListFragment watchListFragment, int n) {
        this.fragment = watchListFragment;
        this.position = n;
    }

    @Override
    public final void onIndexChanged(int n) {
        WatchListFragment watchListFragment = this.fragment;
        // Checks run in this order and return on the first match, so if two of those fields held
        // the same value only the earlier action would fire.
        if (n == watchListFragment.pendingSortIndex) {
            // position is fixed when the listener is built, so it must still index the same
            // vehicle in vehicles when the selection arrives.
            WatchListVehicle watchListVehicle = watchListFragment.vehicles.get(this.position);
            NavigationEvent navigationEvent = new NavigationEvent("WATCH_LIST", "WATCH_LIST_PROXY_BID");
            // The event carries the vehicle converted by Vehicle.fromDto plus the proxy bid flag,
            // and navigation gets the host activity cast to BaseActivity.
            navigationEvent.putParam(Vehicle.fromDto(watchListVehicle), "VEHICLE_KEY");
            navigationEvent.putParam(watchListVehicle.isAllowProxyBid(), "PROXY_BID");
            watchListFragment.listener.navigate(navigationEvent, (BaseActivity)watchListFragment.getActivity());
            return;
        }
        watchListFragment = this.fragment;
        if (n == watchListFragment.pendingPosition) {
            WatchListVehicle watchListVehicle = watchListFragment.vehicles.get(this.position);
            // The bid and buy paths differ from the proxy path only in destination and in leaving
            // out PROXY_BID.
            NavigationEvent navigationEvent = new NavigationEvent("WATCH_LIST", "WATCH_LIST_BID");
            navigationEvent.putParam(Vehicle.fromDto(watchListVehicle), "VEHICLE_KEY");
            watchListFragment.listener.navigate(navigationEvent, (BaseActivity)watchListFragment.getActivity());
            return;
        }
        watchListFragment = this.fragment;
        if (n == watchListFragment.pendingCount) {
            WatchListVehicle watchListVehicle = watchListFragment.vehicles.get(this.position);
            NavigationEvent navigationEvent = new NavigationEvent("WATCH_LIST", "WATCH_LIST_BUY");
            navigationEvent.putParam(Vehicle.fromDto(watchListVehicle), "VEHICLE_KEY");
            watchListFragment.listener.navigate(navigationEvent, (BaseActivity)watchListFragment.getActivity());
            return;
        }
        watchListFragment = this.fragment;
        if (n == watchListFragment.pendingOffset) {
            WatchListVehicle watchListVehicle = watchListFragment.vehicles.get(this.position);
            // Notes open for the vehicle's vid with the store from
            // PartnerDrawerFragment.getNoteStore, and a ForwardingCallback built from the fragment
            // and vehicle is passed to show.
            new NotesDialogFragment(watchListVehicle.getVid(), PartnerDrawerFragment.getNoteStore()).show(watchListFragment.getFragmentManager(), new ForwardingCallback(watchListFragment, watchListVehicle));
            return;
        }
        watchListFragment = this.fragment;
        if (n == watchListFragment.pendingFilterIndex) {
            // Passes true here, whereas the vehicle removed broadcast path passes false.
            watchListFragment.removeVehicleAt(this.position, true);
        }
    }

    /**
     * Checked-item changes are ignored.
     */
    @Override
    public final void onItemsChecked(boolean bl, int[] nArray) {
    }
}
