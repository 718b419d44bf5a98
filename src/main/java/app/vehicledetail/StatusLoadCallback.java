/*
 * Receives the list of vehicle geolocations and decides whether the fragment's map button,
 * actionButton1, can be pressed. On success it keeps the location whose VIN matches the viewed
 * vehicle. On error, an unauthorized response logs the user out, and any other failure disables
 * the button.
 */
package app.vehicledetail;

import java.util.ArrayList;

import app.callback.ResultCallback2;
import app.geolocation.GeoLocation;
import app.model.ServiceError;

public final class StatusLoadCallback implements ResultCallback2
{
	public final VehicleDetailsFragment fragment;

	public StatusLoadCallback(VehicleDetailsFragment f)
	{
		fragment = f;
	}

	@Override
	public void onError(ServiceError error)
	{
		if(error.isUnauthorized())
		{
			fragment.getUserProfile().logout(null);
		}
		else
		{
			if(fragment.isActivityActive())
			{
				if(fragment.actionButton1 != null)
				{
					fragment.actionButton1.setEnabled(false);
				}
			}
		}
	}

	@Override
	public void onSuccess(Object securedData)
	{
		ArrayList<GeoLocation> locations = (ArrayList<GeoLocation>)securedData;
		if(fragment.isActivityActive())
		{
			// The VIN match ignores case, and the last match wins. With no match, geoLocation
			// keeps its previous value.
			for(GeoLocation g : locations)
			{
				if(g.getVin().equalsIgnoreCase(fragment.viewModel.vin))
				{
					fragment.geoLocation = g;
				}
			}
			if(fragment.actionButton1 != null)
			{
				// The button is disabled first and enabled again only when the chosen location
				// reports hasLocation.
				fragment.actionButton1.setEnabled(false);
				if(fragment.geoLocation != null && fragment.geoLocation.hasLocation())
				{
					fragment.actionButton1.setEnabled(true);
				}
			}
		}
	}
}
