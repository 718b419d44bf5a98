/*
 * Receives dealer info reloaded by loadVehicle, stores it on the listing's auction channel info
 * and rebinds the dealer block.
 */
package app.vin.details;

import app.callback.ResultCallback2;
import app.offers.model.MelteNorInfo;
import app.model.ServiceError;

public final class ReportLoadCallback
  implements ResultCallback2 {

  private final VehicleDetailsFragment fragment;

  public ReportLoadCallback(VehicleDetailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(ServiceError error) {
    // Resetting fetchInProgress on both outcomes lets the next loadVehicle call start another
    // reload.
    fragment.fetchInProgress.set(false);
  }

  @Override
  public void onSuccess(Object result) {
    MelteNorInfo data = (MelteNorInfo) result;
    if (!fragment.isActivityActive()) {
      return;
    }
    // Requires fragment.listing with channel info, which loadVehicle checks before starting the
    // load.
    fragment.listing.getAuctionChannelInfo().setMelteNorInfo(data);
    fragment.melteNor.bind(fragment.getActivity(), data, fragment.listener, fragment.listing);
    fragment.fetchInProgress.set(false);
  }
}
