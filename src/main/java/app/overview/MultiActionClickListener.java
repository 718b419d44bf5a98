/*
 * Routes several overview clicks through one class: the mode picks a branch, and each branch casts
 * the three Object fields to the types it needs before navigating or updating the watch list. The
 * activity constructor fixes mode 1 for the best offer button, while the generic constructor lets
 * callers pair any mode with matching objects.
 */
package app.overview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.entity.BaseEntity;
import app.geolocation.GeoLocation;
import app.screens.ScreenName;
import app.video.WatchListManager;
import app.video.AddToWatchListTask;
import app.vehicle4.Vehicle;
import watchlist.WatchListVehicle;
import model.tracking.VehicleArea;
import navigation.NavigationHandler;

/**
 * Click listener shared by several overview actions.
 * Mode 0 opens the vehicle map, mode 1 opens the best offer screen,
 * any other mode toggles the vehicle's watch list state.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final int mode;
		public final Object primary;
		public final Object secondary;
		public final Object tertiary;

		public MultiActionClickListener(final FragmentActivity activity, final Vehicle vehicle, final NavigationHandler navigationHandler) {

      // Mode 1 reads primary as the Vehicle, secondary as the NavigationHandler and tertiary as
      // the activity, which is how this constructor fills them.
      this.mode = 1;
			this.primary = vehicle;
			this.secondary = navigationHandler;
			this.tertiary = activity;
		}

		@Override
		public void onClick(final View view) {
			switch (this.mode) {
				case 0:
				{
					// Mode 0 expects primary to be an AdditionalInfoHolder whose vehicle and
					// loginId are set, tertiary a GeoLocation and secondary a NavigationHandler;
					// any other types throw ClassCastException here.
					AdditionalInfoHolder section = (AdditionalInfoHolder) this.primary;
					GeoLocation location = (GeoLocation) this.tertiary;
					NavigationHandler navigationHandler = (NavigationHandler) this.secondary;

					Bundle bundle = new Bundle();
					// The vid is stored as text, so vid 42 becomes "42"; the event is logged
					// through the section's activity navigator before the map navigation starts.
					bundle.putString("VehicleId", String.valueOf(section.vehicle.getVid()));
					bundle.putString("ScreenName", ScreenName.VIN_SCAN_DETAILS.getFormattedName());
					bundle.putString("LoginId", section.loginId);
					((BaseActivity) section.context).getNavigator().logEventWithParams(AnalyticsEvent.VEHICLE_LOCATOR_ENABLE_BUTTON, bundle);

					NavigationEvent event = new NavigationEvent("OVERVIEW", "VEHICLE_MAP");

					event.putParam(section.vehicle, "VEHICLE_KEY");
					event.putParam(location, "GEO_LOCATION_KEY");

					navigationHandler.onNavigate(event, ((BaseActivity) section.context));
					return;
				}
				case 1:
				{
					Vehicle vehicle = (Vehicle) this.primary;
					NavigationHandler navigationHandler = (NavigationHandler) this.secondary;
					Context activity = (Context) this.tertiary;

					NavigationEvent event = new NavigationEvent("OVERVIEW", "OVERVIEW_BEST_OFFER");

					event.putParam(vehicle, "VEHICLE_KEY");

					navigationHandler.onNavigate(event, ((BaseActivity) activity));
					return;
				}
				default:
				{
					// The default mode expects primary to be a ProxyBidToggle, tertiary the
					// Vehicle and secondary a Context; unlike mode 1, secondary holds the Context
					// here.
					ProxyBidToggle toggle = (ProxyBidToggle) this.primary;
					Vehicle vehicleEntity = (Vehicle) this.tertiary;
					Context context = (Context) this.secondary;

					// Each click flips toggle.checked and then passes the new value to
					// updateToggle, so the toggle view is refreshed from the flag in both
					// branches.
					if (toggle.checked) {
						toggle.checked = false;
						VehicleArea area = VehicleArea.VIN_SCAN_OVERVIEW;
						WatchListManager manager = toggle.watchListBackend;
						WatchListVehicle watchListVehicle = WatchListVehicle.fromSearchResult(vehicleEntity, null);
						// The add path marks the vid as watched before queueing the task. The
						// removal path below only calls removeVehicle.
						manager.listCache.addId(watchListVehicle.getVid(), manager.getPrivateLabelId());
						manager.execute(new AddToWatchListTask(manager, watchListVehicle, area));
						ProxyBidToggle.updateToggle(context, toggle.toggleView, toggle.checked);
					} else {
						toggle.checked = true;
						long vehicleId = vehicleEntity.getVid();
						toggle.watchListBackend.removeVehicle(vehicleId);
						ProxyBidToggle.updateToggle(context, toggle.toggleView, toggle.checked);
					}
					return;
				}
			}
		}

  /**
   * Stores the objects as given, with entity becoming tertiary; the chosen mode alone decides how
   * onClick casts them.
   */
  public MultiActionClickListener(
    final Object primary,
    final BaseEntity entity,
    final Object secondary,
    final int mode
  ) {

      this.mode = mode;
      this.primary = primary;
      this.tertiary = entity;
      this.secondary = secondary;
  }
}
