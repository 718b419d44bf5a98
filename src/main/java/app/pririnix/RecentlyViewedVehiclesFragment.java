/*
 * Shows up to three recently viewed vehicles as an embedded section of the home screen. onCreate
 * marks the fragment as embedded before the superclass runs. onCreateView binds the layout's views
 * into the fields that showContent later toggles. showContent either hides the whole section when
 * there is no vehicle data, or fills the list and reveals it. buildVehicles trims the inherited
 * vehicle data to its first three entries.
 */
package app.pririnix;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.home.HomeFragment;
import listeners.ParentFragmentListener;
import app.ui.listener.AcceptClickListener;
import recentlyviewed.RecentlyViewedFragment;
import app.screens.AppScreen;
import app.screens.ScreenName;
import auction.result.SearchResult;

public class RecentlyViewedVehiclesFragment extends RecentlyViewedFragment implements ParentFragmentListener {

  /**
   * Tag handed to showVehicleList when the list is filled.
   */
  public static final String TAG3 = RecentlyViewedVehiclesFragment.class.getCanonicalName();

  public LinearLayout homeContainer;
  public RelativeLayout titleContainer;
  public View separatorLine;

  @Override
  public final ArrayList<SearchResult> buildVehicles() {
    // the home screen shows at most three vehicles
    ArrayList<SearchResult> vehicles = new ArrayList<SearchResult>();
    // Stops at the smaller of three and the list size: five stored entries give three vehicles,
    // two give two, and an empty list gives none.
    int i = 0;
    while (i < 3 && i < vehicleDataList.size()) {
      vehicles.add(toVehicle(vehicleDataList.get(i)));
      i++;
    }
    return vehicles;
  }

  @Override
  public final void showContent() {
    // With no data every part of the section is hidden, title and separator included, so nothing
    // of it is left on screen.
    if (vehicleDataList == null || vehicleDataList.size() == 0) {
      progressBar.setVisibility(View.GONE);
      homeContainer.setVisibility(View.GONE);
      titleContainer.setVisibility(View.GONE);
      separatorLine.setVisibility(View.GONE);
      listView.setVisibility(View.GONE);
    } else {
      showVehicleList(TAG3);
      progressBar.setVisibility(View.GONE);
      homeContainer.setVisibility(View.VISIBLE);
      titleContainer.setVisibility(View.VISIBLE);
      separatorLine.setVisibility(View.VISIBLE);
      listView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public final AppScreen getAnalyticsAppScreen() {
    return AppScreen.HOME_SCREEN;
  }

  @Override
  public final ScreenName getAnalyticsScreenName() {
    return ScreenName.HOME_RUN_LIST_RECENTLY_VIEWED_VEHICLES;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Set before calling super so the flag is already true while the superclass's onCreate runs.
    isEmbedded = true;
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_home_runlist_recently_viewed_vehicles, container, false);

    // These fields must be bound here, since showContent sets their visibility without null
    // checks.
    homeContainer = (LinearLayout) rootView.findViewById(R.id.homeContainer);
    titleContainer = (RelativeLayout) rootView.findViewById(R.id.titleContainer);
    separatorLine = rootView.findViewById(R.id.separatorLine);
    listView = (ListView) rootView.findViewById(R.id.listView);
    progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

    TextView sectionTitle = (TextView) rootView.findViewById(R.id.sectionTitle);
    sectionTitle.setTypeface(null, Typeface.BOLD);

    TextView viewAll = (TextView) rootView.findViewById(R.id.viewAll);

    viewAll.setTypeface(null, Typeface.BOLD);
    viewAll.setOnClickListener(new AcceptClickListener(this, 9));
    return rootView;
  }

  @Override
  public final void onResult(HomeFragment homeFragment) {

  }
}
