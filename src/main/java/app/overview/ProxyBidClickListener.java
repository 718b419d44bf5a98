/*
 * Click handler for the preview proxy bid button: it opens the same overview bid screen as
 * BidClickListener mode 0, passing the vehicle plus a PROXY_BID flag.
 */
package app.overview;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.base3.BaseActivity;
import app.offers.model.MelteNorInfo;
import app.vehicle4.Vehicle;
import navigation.NavigationHandler;

public final class ProxyBidClickListener implements View.OnClickListener {
		public final Vehicle vehicle;
		public final MelteNorInfo bidInfo;
		public final Context context;
		public final NavigationHandler navigationHandler;

		public ProxyBidClickListener(
			final Vehicle vehicle,
			final MelteNorInfo bidInfo,
			final NavigationHandler navigationHandler,
			final FragmentActivity activity
		) {
			this.vehicle = vehicle;
			this.bidInfo = bidInfo;
			this.navigationHandler = navigationHandler;
			this.context = activity;
		}

		@Override
		public void onClick(final View v) {
  
      NavigationEvent event = new NavigationEvent("OVERVIEW", "OVERVIEW_BID");

			event.putParam(vehicle, "VEHICLE_KEY");
			// The flag is read from the stored info at click time, not when the listener was
			// built; the cast on the next line requires the context to be a BaseActivity.
			event.putParam(bidInfo.getAllowProxyBid(), "PROXY_BID");

			this.navigationHandler.onNavigate(event, ((BaseActivity) this.context));
		}
}
