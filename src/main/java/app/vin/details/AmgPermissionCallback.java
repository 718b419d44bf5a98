/*
 * Handles the AMG permissions prompt. The primary action raises the activity's permissions alert,
 * and dismissal opens the AMG search for the current vehicle through the fragment's navigation
 * listener.
 */
package app.vin.details;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import amg.sales.InventorySearch;
import app.base3.BaseActivity;
import app.callbacks3.ActionCallbacks;

public final class AmgPermissionCallback
  implements ActionCallbacks {

  private final BaseActivity activity;
  private final VehicleDetailsFragment fragment;

  public AmgPermissionCallback(VehicleDetailsFragment fragment, BaseActivity activity) {
    this.fragment = fragment;
    this.activity = activity;
  }

  @Override
  public void onPrimaryAction() {
    activity.amgPermissionsAlert(null);
  }

  @Override
  public void onDismiss() {
    InventorySearch criteria = new InventorySearch();
    // Needs fragment.vehicle, which bindVehicle sets. The criteria travel in the event under the
    // amgSearchCriteriaKey parameter.
    criteria.setVin(fragment.vehicle.getVin());
    NavigationEvent event =
        new NavigationEvent("AMG", "SEARCH_SELECTED");
    event.putParam(criteria, "amgSearchCriteriaKey");
    fragment.listener.onNavigate(event, activity);
  }

  @Override
  public void onSecondaryAction() {

  }
}
