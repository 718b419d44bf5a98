/*
 * Dispatches three vehicle actions by type. Type 0 opens proxy bidding for the given vehicle, and
 * type 1 opens the best-offer flow with the vehicle under VEHICLE_KEY. Any other value shows the
 * email dialog.
 */
package app.vehicledetail;

import android.view.View;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.email.EmailDialogFragment;
import app.vehicle4.Vehicle;

public final class VehicleActionClickListener implements View.OnClickListener
{
	public final int type;
	public final VehicleDetailsFragment fragment;
	public final Vehicle vehicle;

	public VehicleActionClickListener(VehicleDetailsFragment f, Vehicle v, int t)
	{
		type = t;
		fragment = f;
		vehicle = v;
	}

	@Override
	public void onClick(View v)
	{
		switch(type)
		{
		case 0:
				fragment.navigateToProxyBid(vehicle);
			return;
		case 1:
				NavigationEvent nav = new NavigationEvent("BID_BUY_BEST_OFFER", "BEST_OFFER");
				nav.putParam(vehicle, "VEHICLE_KEY");
				fragment.listener.onNavigate(nav, (BaseActivity)fragment.getActivity());
			return;
		// Type 2, used by the email button, lands here. The dialog takes its id from the view
		// model rather than from the vehicle, along with the fallback title and the vehicle sync
		// manager.
		default:
				(new EmailDialogFragment(fragment.viewModel.vehicleId, vehicle.getFallbackTitle(), PartnerDrawerFragment.getVehicleSyncManager())).show(fragment.getFragmentManager());
			return;
		}
	}
}
