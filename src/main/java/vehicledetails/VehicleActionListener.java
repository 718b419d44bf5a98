/*
 * Turns a pick from the host's action list into an action: the position indexes the host's items,
 * and the TextOption id found there chooses what happens. Every branch works through the presenter
 * the host saved in onActionSelected, so an action must have been reported before one can be
 * picked.
 */
package vehicledetails;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;
import app.selection.SelectionCallback;

public final class VehicleActionListener implements SelectionCallback {

    public final VehicleDetailsFragment fragment;

    public VehicleActionListener(VehicleDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIndexChanged(int position) {
        // position must be a valid index into items; ids other than 1 to 5 fall through and do
        // nothing.
        long actionId = fragment.items.get(position).id;

        // Ids 2 to 5 are exactly the ones the host's onButtonsUpdated strips from items, so after
        // that call only id 1 or other ids can reach this method.
        if (actionId == 1L) {
            app.vehicledetail.VehicleDetailsFragment presenter = fragment.presenter;
            presenter.toggleWatchList(presenter.watchListButton, presenter.vehicle);
        } else if (actionId == 2L) {
            app.vehicledetail.VehicleDetailsFragment presenter = fragment.presenter;
            NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "BID");
            event.putParam(presenter.vehicle, "VEHICLE_KEY");
            presenter.listener.navigate(event, (BaseActivity) presenter.getActivity());
        } else if (actionId == 3L) {
            app.vehicledetail.VehicleDetailsFragment presenter = fragment.presenter;
            NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "BUY_NOW");
            event.putParam(presenter.vehicle, "VEHICLE_KEY");
            presenter.listener.navigate(event, (BaseActivity) presenter.getActivity());
        } else if (actionId == 4L) {
            app.vehicledetail.VehicleDetailsFragment presenter = fragment.presenter;
            NavigationEvent event = new NavigationEvent("BID_BUY_BEST_OFFER", "BEST_OFFER");
            event.putParam(presenter.vehicle, "VEHICLE_KEY");
            presenter.listener.navigate(event, (BaseActivity) presenter.getActivity());
        } else if (actionId == 5L) {
            app.vehicledetail.VehicleDetailsFragment presenter = fragment.presenter;
            presenter.navigateToProxyBid(presenter.vehicle);
        }
    }

    @Override
    public final void onItemsChecked(boolean checked, int[] positions) {}
}
