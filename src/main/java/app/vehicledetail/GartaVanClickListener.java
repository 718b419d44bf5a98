/*
 * Handles two buttons on the vehicle details screen, picked by the type given at construction.
 * Type 0 clears the vehicle's saved note through the shared note store. Any other type opens the
 * auto-bid flow for the fragment's current vehicle.
 */
package app.vehicledetail;

import android.view.View;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;
import app.callbacks3.PartnerDrawerFragment;
import app.notes.NoteStore;
import app.ui.ActionRunnable;

public final class GartaVanClickListener implements View.OnClickListener
{
	public final int type;
	public final VehicleDetailsFragment fragment;

	public GartaVanClickListener(VehicleDetailsFragment f, int t)
	{
		type = t;
		fragment = f;
	}

	@Override
	public void onClick(View v)
	{
		// Type 0 runs action 18, drops the vehicle from the noted ones, then clears the note by
		// passing null.
		if(type == 0)
		{
			fragment.runOnUiQueue(new ActionRunnable(fragment, 18));
			NoteStore noteStore = PartnerDrawerFragment.getNoteStore();
			long vehicleId = fragment.viewModel.vehicleId;
			noteStore.cache.removeId(vehicleId, 1L);
			noteStore.updateNote(vehicleId, null);
		}
		else
		{
			// Flags the fragment with fromUsc before navigating, and puts the vehicle into the
			// event under VEHICLE_KEY.
			fragment.fromUsc = true;
			NavigationEvent nav = new NavigationEvent("BID_BUY_BEST_OFFER", "AUTO_BID");
			nav.putParam(fragment.vehicle, "VEHICLE_KEY");
			fragment.listener.onNavigate(nav, (BaseActivity)fragment.getActivity());
		}
	}
}
