/*
 * Type 0 opens the bid flow for the vehicle. Any other type is the map button: it logs an
 * analytics event, then starts MapActivity showing the vehicle at the fragment's current
 * geolocation. That geolocation is filled in by the status callback, which also decides whether
 * the map button is enabled.
 */
package app.vehicledetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.map.vehicles.MapActivity;

import java.util.ArrayList;

import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.screens.ScreenName;
import app.tasks.VehicleMapLocation;
import app.vehicle4.Vehicle;

public final class VehicleBidOrMapClickListener implements View.OnClickListener
{
	public final int type;
	public final VehicleDetailsFragment fragment;
	public final Vehicle vehicle;

	public VehicleBidOrMapClickListener(VehicleDetailsFragment f, Vehicle v, int t)
	{
		type = t;
		fragment = f;
		vehicle = v;
	}

	@Override
	public void onClick(View v)
	{
		if(type == 0)
		{
			NavigationEvent nav = new NavigationEvent("BID_BUY_BEST_OFFER", "BID");
			nav.putParam(vehicle, "VEHICLE_KEY");
			fragment.listener.onNavigate(nav, (BaseActivity)fragment.getActivity());
		}
		else
		{
			// The event parameters carry the vehicle id as text, the details overview screen name
			// and the partner username.
			Bundle bundle = new Bundle();
			bundle.putString("VehicleId", String.valueOf(vehicle.getVid()));
			bundle.putString("ScreenName", ScreenName.VEHICLE_DETAILS_OVERVIEW.getFormattedName());
			bundle.putString("LoginId", fragment.getPartnerAppsProvider().getUsername());
			fragment.getDialogHelper().logEventWithParams(AnalyticsEvent.VEHICLE_LOCATOR_ENABLE_BUTTON, bundle);
			Intent intent = new Intent(fragment.getActivity(), MapActivity.class);
			// A one-element list goes under the vehicles extra; putExtra stores it as a
			// Serializable, so each entry must serialize.
			ArrayList<VehicleMapLocation> vehicles = new ArrayList<>();
			vehicles.add(new VehicleMapLocation(vehicle, fragment.geoLocation, fragment.getActivity()));
			intent.putExtra("vehicles", vehicles);
			fragment.startActivity(intent);
		}
	}
}
