/*
 * Handles taps on amgButton of VehicleDetailsFragment by asking BaseActivity to load with the
 * fragment's permissionsParams, then reacting through three callbacks. The primary action shows a
 * permissions alert and the secondary action does nothing. Dismissal builds an InventorySearch for
 * the vehicle's VIN and sends it to the fragment's navigation listener as a navigation event.
 */
package app.vehicle;

import android.view.View;

import app.base3.BaseActivity;
import app.callbacks3.ActionCallbacks;
import app.callbacks3.PartnerDrawerFragment;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import navigation.NavigationHandler;
import amg.sales.InventorySearch;

public final class AmgButtonClickListener implements View.OnClickListener {
    public final VehicleDetailsFragment fragment;

    public AmgButtonClickListener(VehicleDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Read once at click time; while the fragment is detached, getActivity returns null and
        // the tap is ignored.
        final BaseActivity activity = (BaseActivity) fragment.getActivity();
        if (activity != null) {
            BaseActivity.loadWithCallback(fragment.getPartnerAppsProvider(), BaseActivity.getRequestManager(), fragment.permissionsParams, new ActionCallbacks() {
                @Override
                public final void onPrimaryAction() {
                    activity.amgPermissionsAlert(null);
                }

                @Override
                public final void onSecondaryAction() {
                }

                @Override
                public final void onDismiss() {
                    InventorySearch search = new InventorySearch();
                    int flag = VehicleDetailsFragment.DEFAULT_FLAG;
                    search.setVin(fragment.viewModel.vin);

                    // Requires the fragment to also be a PartnerDrawerFragment; otherwise this
                    // cast throws ClassCastException.
                    NavigationHandler listener = ((PartnerDrawerFragment) AmgButtonClickListener.this.fragment).listener;
                    NavigationEvent event = new NavigationEvent("AMG", "SEARCH_SELECTED");
                    event.putParam(search, "amgSearchCriteriaKey");
                    // The activity captured before the load is reused, so navigation still
                    // has it if the fragment detached meanwhile.
                    listener.onNavigate(event, activity);
                }
            });
        }
    }
}
