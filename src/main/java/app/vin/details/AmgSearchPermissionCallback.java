/*
 * Reacts to the AMG permission check started in bindVehicle, either showing placeholder stats or
 * starting the sold-transaction load for the given VIN.
 */
package app.vin.details;

import amg.sales.InventorySearch;
import amg.sales.SoldTransaction;
import app.callbacks3.ActionCallbacks;
import app.callbacks3.PartnerDrawerFragment;

public final class AmgSearchPermissionCallback
  implements ActionCallbacks {

  private final VehicleDetailsFragment fragment;
  private final String vin;

  public AmgSearchPermissionCallback(VehicleDetailsFragment fragment, String vin) {
    this.fragment = fragment;
    this.vin = vin;
  }

  @Override
  public void onPrimaryAction() {
    // The primary action shows stats whose values are all -1 and loads no data.
    SoldTransaction amgData = new SoldTransaction();
    amgData.setStats(VehicleDetailsFragment.createEmptyFilter(fragment));
    fragment.amgBlock.showTelreVio(amgData);
  }

  @Override
  public void onDismiss() {
    InventorySearch search = new InventorySearch();
    search.setVin(vin);
    // amgPending is raised before the load so the refresh action waits; AmgDataCallback clears it.
    fragment.amgPending = true;
    PartnerDrawerFragment.getSearchCache().loadSoldTransaction(search,
        new AmgDataCallback(fragment));
  }

  @Override
  public void onSecondaryAction() {

  }
}
