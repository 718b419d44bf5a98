/*
 * Click handler that routes a buy action through the NavigationHandler: mode 0, used by
 * OfferPanelHolder's buy button, opens the overview buy screen, and any other mode opens the auto
 * bid screen under the BID_BUY_BEST_OFFER source.
 */
package app.overview;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;
import app.vehicle4.Vehicle;
import navigation.NavigationHandler;

public final class BuyClickListener implements View.OnClickListener {
    public final int mode;
		public final Vehicle vehicle;
		public final Context context;
		public final NavigationHandler navigator;

		/**
		 * @param vehicle           the vehicle to open
		 * @param navigationHandler handles the navigation
		 * @param activity          the host Activity
		 * @param mode              0 opens the buy screen, any other value the auto bid screen
		 */
		public BuyClickListener(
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
      // Both branches pass the whole Vehicle under VEHICLE_KEY and differ only in source and
      // target names; the stored context is cast to BaseActivity, so a plain FragmentActivity
      // would throw ClassCastException on click.
      switch (this.mode) {
        case 0:
        {

          NavigationEvent event = new NavigationEvent("OVERVIEW", "OVERVIEW_BUY");

          event.putParam(vehicle, "VEHICLE_KEY");

          this.navigator.onNavigate(event, ((BaseActivity) this.context));
        }
          break;
        default:
        {

          NavigationEvent event2 = new NavigationEvent("BID_BUY_BEST_OFFER", "AUTO_BID");

          event2.putParam(vehicle, "VEHICLE_KEY");

          this.navigator.onNavigate(event2, ((BaseActivity) this.context));
        }

          break;
      }
    }
}
