/*
 * Looks up the vehicle among the VIN-list results requested by bindVehicle and, when a match
 * carries a location, shows the additional info map link. announcementPending is cleared on both
 * outcomes.
 */
package app.vin.details;

import android.view.View;

import java.util.ArrayList;

import app.callback.ResultCallback2;
import app.geolocation.GeoLocation;
import navigation.NavigationHandler;
import app.overview.AdditionalInfoHolder;
import app.overview.MultiActionClickListener;
import app.model.ServiceError;

public final class SearchMatchCallback
  implements ResultCallback2 {

  private final VehicleDetailsFragment fragment;
  private final String vin;

  public SearchMatchCallback(
    VehicleDetailsFragment fragment, String vin) {
    this.fragment = fragment;
    this.vin = vin;
  }

  @Override
  public void onError(ServiceError error) {
    fragment.announcementPending = false;
  }

  @Override
  public void onSuccess(Object result) {
    ArrayList<GeoLocation> matches = (ArrayList<GeoLocation>) result;
    if (!fragment.isActivityActive()) {
      return;
    }
    for (GeoLocation location : matches) {
      // VINs compare ignoring case; when several entries match with locations, each sets the
      // listener again and the last one stays.
      if (location.getVin().equalsIgnoreCase(vin)) {
        AdditionalInfoHolder infoBlock = fragment.additionalInfoBlock;
        NavigationHandler listener = fragment.listener;
        // A match without a location does not touch the map link.
        if (!location.hasLocation()) {
          continue;
        }
        infoBlock.viewMapView.setVisibility(View.VISIBLE);
        infoBlock.viewMapView.setOnClickListener(
            new MultiActionClickListener(infoBlock, location, listener, 0));
      }
    }
    fragment.announcementPending = false;
  }
}
