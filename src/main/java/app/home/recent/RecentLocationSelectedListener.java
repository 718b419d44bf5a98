/*
 * When a recent location is selected, logs an analytics action and navigates to the home screen
 * with the selected location attached to the event.
 */
package app.home.recent;

import android.view.View;
import android.widget.AdapterView;

import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.search.model.SearchVirtualSaleLocation;

public final class RecentLocationSelectedListener implements AdapterView.OnItemSelectedListener {

  public final RecentLocationsFragment fragment;
  public RecentLocationSelectedListener(final RecentLocationsFragment recentLocationsFragment) {
    fragment = recentLocationsFragment;
  }

  @Override
  public final void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
    fragment.getDialogHelper().logActionEvent(AnalyticsCategory.HOME_LANDING, AnalyticsEvent.HOME_SEARCH_RUN_LIST_RECENT_LOCATION);
    final NavigationEvent event = new NavigationEvent("HOME_SCREEN", "RECENT_LOCATION_SELECTED");
    // The position indexes the fragment's stored recentLocations, the same list
    // showRecentLocations gave the adapter, so both must still hold the same rows in the same
    // order.
    final ArrayList<SearchVirtualSaleLocation> locations = RecentLocationsFragment.getRecentLocations(fragment);
    final SearchVirtualSaleLocation searchLocation = locations.get(position);
    event.putParam(searchLocation, "RUN_LIST_LOCATION_KEY");
    fragment.listener.onNavigate(event, (BaseActivity) fragment.getActivity());
  }

  /**
   * Clearing the selection triggers nothing.
   */
  @Override
  public final void onNothingSelected(final AdapterView<?> parent) {
    // NO-OP
  }
}
