/*
 * Shows a horizontal list of recently searched locations on the home screen and hides the whole
 * section when there are none. onStart asks the shared SearchManager to run a
 * RecentLocationsLoadTask; updateRecentLocations stores a result list and, when it has rows, posts
 * a PostedTask to the handler, while showRecentLocations makes the section visible and binds
 * whatever list was last stored. Both static methods work on views and the handler set in
 * onCreateView, and do nothing once isActivityActive is false. The search criteria survive
 * recreation through the saved-state bundle.
 */
package app.home.recent;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PostedTask;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.ui.views.horizontallistview.HorizontalListView;

import java.util.ArrayList;

import app.callbacks3.PartnerDrawerFragment;
import app.home.HomeFragment;
import app.location5.LocationListAdapter;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.RecentLocationsLoadTask;
import app.search.SearchManager;
import app.search.base.SearchCriteria;
import app.search.model.SearchVirtualSaleLocation;
import app.tasks.listeners.MultiCallback;
import app.tracking.TrackingBase;
import app.ui.listener.ClickDispatcher;
import app.util.AppUtils;
import listeners.ParentFragmentListener;

public class RecentLocationsFragment extends TrackingBase implements ParentFragmentListener
{
  private static final long serialVersionUID = -4905204168442706151L;
  public static final String TAG = RecentLocationsFragment.class.getCanonicalName();

  private HorizontalListView runListRecentLocationsListView;
  /**
   * Shared with RecentLocationSelectedListener, which reads it by selected position; null until
   * updateRecentLocations stores a list.
   */
  private ArrayList<SearchVirtualSaleLocation> recentLocations;
  private SearchCriteria searchCriteria;
  private HomeFragment parentFragment;
  private LinearLayout homeContainer;
  private View separatorLine;
  private Handler mainThreadHandler;

  public static void showRecentLocations(final RecentLocationsFragment fragment)
  {
    // Skipping the work when the activity is no longer active avoids touching views of a fragment
    // whose screen is gone.
    if (fragment.isActivityActive()) {
      fragment.homeContainer.setVisibility(View.VISIBLE);
      fragment.separatorLine.setVisibility(View.VISIBLE);
      fragment.runListRecentLocationsListView.setVisibility(View.VISIBLE);
      final LocationListAdapter adapter = new LocationListAdapter(fragment.getActivity(), fragment.recentLocations);
      fragment.runListRecentLocationsListView.setAdapter(adapter);
      fragment.runListRecentLocationsListView.setSingleSelection(true);
      fragment.runListRecentLocationsListView.setOnItemSelectedListener(new RecentLocationSelectedListener(fragment));
      AppUtils.fitListViewHeight(fragment.runListRecentLocationsListView);
    }
  }

  @Override
  public final void onResult(final HomeFragment fragment) {
    // Keeps the parent HomeFragment delivered through the ParentFragmentListener callback.
    parentFragment = fragment;
  }

  public static void updateRecentLocations(final RecentLocationsFragment fragment, final ArrayList<SearchVirtualSaleLocation> locations)
  {
    if (fragment.isActivityActive())
    {
      // The list is stored even when empty or null, so a later showRecentLocations or selection
      // sees the newest result.
      fragment.recentLocations = locations;
      if (locations != null && !locations.isEmpty()) {
        fragment.mainThreadHandler.post(new PostedTask(fragment, 8));
      }
      else {
        // With nothing to show, the container, separator and list are all set to GONE so the
        // section takes no layout space.
        fragment.runListRecentLocationsListView.setOnItemClickListener(null);
        fragment.homeContainer.setVisibility(View.GONE);
        fragment.separatorLine.setVisibility(View.GONE);
        fragment.runListRecentLocationsListView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public final AppScreen getAnalyticsAppScreen()
  {
    return AppScreen.HOME_SCREEN;
  }

  public static RecentLocationsFragment newInstance()
  {
    final RecentLocationsFragment fragment = new RecentLocationsFragment();
    final Bundle arguments = new Bundle();
    arguments.putSerializable("SEARCH_CRITERIA_KEY", fragment.searchCriteria);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public final ScreenName getAnalyticsScreenName()
  {
    return ScreenName.HOME_RUN_LIST_RECENT_LOCATIONS;
  }

  @Override
  public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
  {
    super.onCreateView(inflater, container, savedInstanceState);
    final View view = inflater.inflate(R.layout.fragment_home_run_list_recent_locations, container, false);

    runListRecentLocationsListView = (HorizontalListView) view.findViewById(R.id.runListRecentLocationsView);
    homeContainer = (LinearLayout) view.findViewById(R.id.homeContainer);
    separatorLine = view.findViewById(R.id.separatorLine);

    final TextView recentLocationTitle = (TextView) view.findViewById(R.id.sectionTitle);
    recentLocationTitle.setTypeface(null, Typeface.BOLD);

    final TextView viewAll = (TextView) view.findViewById(R.id.viewAll);
    viewAll.setTypeface(null, Typeface.BOLD);
    viewAll.setOnClickListener(new ClickDispatcher(this, 13));

    // Arguments give the initial criteria; the saved-state bundle, read second, overrides them
    // after recreation.
    if (getArguments() != null) {
      searchCriteria = (SearchCriteria) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
    }
    if (savedInstanceState != null) {
      searchCriteria = (SearchCriteria) savedInstanceState.getSerializable("CRITERIA_SAVED_KEY");
    }

    // Created on the thread that runs onCreateView, the main thread, so posted tasks run there;
    // updateRecentLocations uses it, so it must not be called before this view exists.
    mainThreadHandler = new Handler();

    return view;
  }

  @Override
  public final void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);

    // Nothing is written when criteria are null, and restoring then reads null back from the
    // bundle.
    if (searchCriteria != null) {
      outState.putSerializable("CRITERIA_SAVED_KEY", searchCriteria);
    }
  }

  @Override
  public final void onStart()
  {
    super.onStart();
    // The load is started on every onStart, so returning to the screen fetches the list again.
    final SearchManager searchManager = PartnerDrawerFragment.getSearchModel();
    final MultiCallback multiCallback = new MultiCallback(this, 8);
    searchManager.execute(new RecentLocationsLoadTask(searchManager, multiCallback));
  }

  public static ArrayList getRecentLocations(final RecentLocationsFragment fragment) {
    return fragment.recentLocations;
  }
}
