/*
 * Receives the AMG sold-transaction load started by AmgSearchPermissionCallback and renders it in
 * the fragment's AMG block. It then clears amgPending so the refresh action can run again.
 */
package app.vin.details;

import amg.sales.SoldTransaction;

import app.callback.ResultCallback2;
import app.model.ServiceError;

public final class AmgDataCallback
  implements ResultCallback2 {

  private final VehicleDetailsFragment fragment;

  public AmgDataCallback(VehicleDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(ServiceError error) {
    if (!fragment.isActivityActive()) {
      return;
    }
    // On error the block still gets a transaction whose stats are all -1, built by
    // createEmptyFilter.
    SoldTransaction amgData = new SoldTransaction();
    amgData.setStats(VehicleDetailsFragment.createEmptyFilter(fragment));
    fragment.amgBlock.showTelreVio(amgData);
    fragment.amgPending = false;
  }

  @Override
  public void onSuccess(Object result) {
    SoldTransaction amgData = (SoldTransaction) result;
    if (!fragment.isActivityActive()) {
      return;
    }
    if (amgData != null) {
      fragment.amgBlock.showTelreVio(amgData);
    }
    else {
      // A null result shows the unavailable state instead of stats.
      fragment.amgBlock.showAmgUnavailable(fragment.getActivity());
    }
    fragment.amgPending = false;
  }
}
