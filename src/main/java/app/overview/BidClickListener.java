/*
 * Click handler that sends the user from the overview to either the bid screen or the vehicle
 * details screen through the NavigationHandler, chosen by the mode fixed at construction.
 * OfferPanelHolder creates it with mode 0 for the bid button.
 */
package app.overview;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;
import app.vehicle4.Vehicle;
import navigation.NavigationHandler;

public final class BidClickListener implements View.OnClickListener {
    public final int mode;
		public final Context context;
		public final Vehicle vehicle;
		public final NavigationHandler navigator;


		/**
		 * @param vehicle           the vehicle to open
		 * @param navigationHandler handles the navigation
		 * @param activity          the host Activity
		 * @param mode              0 opens the bid screen, any other value the vehicle details
		 */
		public BidClickListener(
			final Vehicle vehicle,
			final NavigationHandler navigationHandler,
			final FragmentActivity activity,
			final int mode
		) {

      this.mode = mode;
			this.vehicle = vehicle;
			this.navigator = navigationHandler;
			this.context = activity;
		}

		@Override
		public void onClick(final View v) {
      // Mode 0 passes the whole Vehicle under VEHICLE_KEY, other modes only its vid under
      // vehicleId; both cast the stored context to BaseActivity, so the activity given to the
      // constructor must be one.
      switch (this.mode) {
        case 0:
        {

          NavigationEvent event = new NavigationEvent("OVERVIEW", "OVERVIEW_BID");

          event.putParam(vehicle, "VEHICLE_KEY");

          this.navigator.onNavigate(event, ((BaseActivity) this.context));
        }
          break;
        default:
        {

          NavigationEvent event2 = new NavigationEvent("OVERVIEW", "OVERVIEW_VEHICLE_DETAILS");

          event2.putParam(vehicle.getVid(), "vehicleId");

          this.navigator.onNavigate(event2, ((BaseActivity) this.context));
        }

          break;
      }
		}
}
