/*
 * Shows run list locations in an expandable list, with recent locations as group 0 when there are
 * any, and sends a LOCATION_SELECTED navigation event for the picked location. fetchData chains
 * two loads: LocationSyncTask, then PhysicalLocationsFetchTask, whose LocationMergeCallback merges
 * both lists and clears the loading flag. Long-pressing a recent location offers its removal, and
 * the options menu toggles the partner drawer. On start while tab 2 is current, and on dismiss,
 * checkLocationPermission decides which tutorial to queue.
 */
package app.runlist;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import app.runlist2.RunListLocationsAdapter;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.callback.ResultCallback2;
import app.common.callback.Dismissible;
import app.listdialog.MultiChoiceListDialogFragment;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.search.model.SearchVirtualSaleLocation;
import app.tutorial.TutorialManager;
import selectoption.SelectOption;
import selectoption.TextOption;
import app.screens.ScreenName;
import app.search.LocationSyncTask;
import app.search.PhysicalLocationsFetchTask;
import app.search.RecentLocationsLoadTask;
import app.search.SaveRecentLocationTask;
import app.search.SearchManager;
import app.selection.SelectionCallback;
import tasks.TaskCallbacks;
import app.tutorial2.HomeWatchlistTutorial;
import app.tutorial2.VehicleDetailsTutorial;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.main.MainActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * Displays run list locations data
 */
public class RunListLocationsFragment extends RunListFragment<SearchVirtualSaleLocation> implements ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener,
        Dismissible {

    public static final String TAG = RunListLocationsFragment.class.getCanonicalName();

    /**
     * Holds the recent group in recentItems and groupTitles, which the long-press removal edits
     * directly.
     */
    public RunListLocationsAdapter adapter;

    /**
     * Recent locations. When null or empty, group 0 shows items instead, and the tutorial check
     * takes its other branch.
     */
    public ArrayList<SearchVirtualSaleLocation> locations;

    /**
     * Stays set through both fetch steps. It is cleared by LocationMergeCallback, by a sync error,
     * or when the activity is gone after the sync.
     */
    public boolean loading;

    public RunListLocationsFragment() {
    }

    /**
     * Creates new instance of fragment
     *
     * @return New instance
     */
    public static RunListLocationsFragment newInstance() {

        return new RunListLocationsFragment();
    }

    /*
     * Locations fetched, then merged with the physical locations
     * */
    @Override
    public final void fetchData(final boolean forceRefresh) {

        synchronized (this) {
            if (loading)
                return;
        }

        loading = true;

        SearchManager searchModel = PartnerDrawerFragment.getSearchModel();
        ResultCallback2 callback = new ResultCallback2() {
            @Override
            public final void onError(ServiceError serviceError) {

                // Cleared before the activity check, so a failed sync does not block later
                // fetches.
                loading = false;
                if (!isActivityActive())
                    return;

                onLoadFailed(serviceError);
            }

            @Override
            public final void onSuccess(Object result) {

                ArrayList<SearchVirtualSaleLocation> fetchedLocations = (ArrayList<SearchVirtualSaleLocation>) result;
                if (isActivityActive()) {
                    SearchManager physicalSearchModel = PartnerDrawerFragment.getSearchModel();
                    // loading stays set here. The merge callback clears it once the physical fetch
                    // succeeds or fails.
                    LocationMergeCallback mergeCallback = new LocationMergeCallback(RunListLocationsFragment.this, fetchedLocations);
                    // forceRefresh and activeFilter go to both tasks, so both lists share the same
                    // refresh mode and filter.
                    physicalSearchModel.execute(new PhysicalLocationsFetchTask(physicalSearchModel, forceRefresh, mergeCallback, activeFilter));
                } else {
                    loading = false;
                }
            }
        };
        searchModel.execute(new LocationSyncTask(searchModel, forceRefresh, callback, activeFilter));
    }

    /*
     * Cached data fetching
     * */
    @Override
    public final Date getLastUpdatedDate() {

        SearchManager searchModel = PartnerDrawerFragment.getSearchModel();
        // The key is the private label type followed by locationLastUpdateDate. With nothing
        // stored, 0 gives the epoch date.
        long lastUpdatedDateLong = searchModel.runListPrefs.getLong(searchModel.sessionManager.getPrivateLabelType() + "locationLastUpdateDate", 0L);
        return new Date(lastUpdatedDateLong);
    }

    /*
     * Title for the list
     * */
    @Override
    public final String getListName() {
        return getString(R.string.runListLocations);
    }

    /*
     * Recent locations fetched
     * */
    @Override
    public final void resetState() {
        // Same reload as refreshAdapter: RecentLocationsLoadTask, with its result going to
        // TaskCallbacks for this fragment.
        SearchManager searchModel = PartnerDrawerFragment.getSearchModel();
        searchModel.execute(new RecentLocationsLoadTask(searchModel, new TaskCallbacks(RunListLocationsFragment.this, 10)));
    }

    /*
     * Recent locations fetched
     * */
    @Override
    public final void refreshAdapter() {
        SearchManager searchModel = PartnerDrawerFragment.getSearchModel();
        searchModel.execute(new RecentLocationsLoadTask(searchModel, new TaskCallbacks(RunListLocationsFragment.this, 10)));
    }

    /*
     * Check for location permission
     * */
    @Override
    public final void dismiss() {
        // Closing a dismissible view runs the tutorial check again.
        checkLocationPermission();
    }

    /* Tutorial*/
    public final void checkLocationPermission() {

        // All three tutorials are built up front. Which one is queued depends on whether recent
        // locations exist and which tutorials are still due.
        VehicleDetailsTutorial firstTutorial = new VehicleDetailsTutorial(1);
        HomeWatchlistTutorial watchlistTutorial = new HomeWatchlistTutorial(2);
        Context context = this.getContext();
        if (context == null)
            return;

        // With recent locations present, at most one tutorial is queued. If both the watchlist and
        // second tutorials are still due, the first tutorial is queued. Otherwise, if the first is
        // due but the watchlist one is not, the second is queued.
        if (locations != null && locations.size() > 0) {
            VehicleDetailsTutorial secondTutorial = new VehicleDetailsTutorial(2);
            if (PartnerDrawerFragment.getTutorialManager().shouldShowTutorial(watchlistTutorial, context) &&
                    PartnerDrawerFragment.getTutorialManager().shouldShowTutorial(secondTutorial, context)) {

                TutorialManager tutorialManager = PartnerDrawerFragment.getTutorialManager();
                tutorialManager.pendingTutorials.add(firstTutorial);
                tutorialManager.showTutorials(this);
                return;
            }

            if (PartnerDrawerFragment.getTutorialManager().shouldShowTutorial(firstTutorial, context)
                    && !PartnerDrawerFragment.getTutorialManager().shouldShowTutorial(watchlistTutorial, context)) {

                TutorialManager tutorialManager = PartnerDrawerFragment.getTutorialManager();
                tutorialManager.pendingTutorials.add(secondTutorial);
                tutorialManager.showTutorials(this);
            }

        } else if (!MainActivity.deepLinkLaunched) {
            if (PartnerDrawerFragment.getTutorialManager().shouldShowTutorial(firstTutorial, context)) {
                TutorialManager tutorialManager = PartnerDrawerFragment.getTutorialManager();
                tutorialManager.pendingTutorials.add(watchlistTutorial);
                tutorialManager.showTutorials(this);
            }
        } else {
            // A deep link launch suppresses exactly one check, and the flag is then reset.
            MainActivity.deepLinkLaunched = false;
        }
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.RUNLIST_LOCATIONS;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent,
                                      View view,
                                      int groupPosition,
                                      int childPosition,
                                      long id) {

        SearchVirtualSaleLocation location = null;

        //Recent locations selected
        if (groupPosition == 0 && (locations == null || locations.isEmpty())) {
            location = items.get(childPosition);
        } else if (groupPosition == 0) {
            location = locations.get(childPosition);

            // The recent mark travels in the location object sent with the event.
            if (location != null)
                location.markRecentLocation();
        } else if (groupPosition == 1) {//Sale centers or Webcast location seleted
            location = items.get(childPosition);
        }

        if (location != null) {
            NavigationEvent event = new NavigationEvent("RUN_LIST", "LOCATION_SELECTED");

            event.putParam(location, "RUN_LIST_LOCATION_KEY");

            listener.onNavigate(event, (BaseActivity) getActivity());
        }

        return false;
    }

    /*Used for partner drawer*/
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // While the activity is inactive no menu items are added, not even the superclass ones.
        if (!isActivityActive()) {
            return;
        }

        // Id 1872 is what onOptionsItemSelected matches to toggle the drawer.
        MenuItem partnerApps = menu.add(1, 1872, 0, getString(R.string.valnevex_partner_apps));
        partnerApps.setIcon(R.drawable.ic_partner).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {

        // The id is decoded as a packed position. Group headers and other types fall through to
        // false.
        if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            int groupPosition = ExpandableListView.getPackedPositionGroup(id);
            final int childPosition = ExpandableListView.getPackedPositionChild(id);

            // The remove dialog opens only for group 0 and only when locations is non-null.
            if (groupPosition == 0 && locations != null) {
                MultiChoiceListDialogFragment listDialogFragment = MultiChoiceListDialogFragment.newInstance(getString(R.string.moreOptions));
                ArrayList<SelectOption> items = new ArrayList<SelectOption>();
                items.add(new TextOption(getString(R.string.remove)));

                // The dialog has a single Remove option, so any index change means remove.
                listDialogFragment.showSingleChoice(getFragmentManager(), items, false, new SelectionCallback() {

                    @Override
                    public final void onIndexChanged(int index) {
                        // The removal is saved through SaveRecentLocationTask and logged only when
                        // locations is not empty. The entry is then dropped from the adapter in
                        // either case, using the childPosition captured when the dialog opened.
                        if (!locations.isEmpty()) {

                            final SearchVirtualSaleLocation recentLocationToRemove = locations.get(childPosition);

                            SearchManager searchModel = PartnerDrawerFragment.getSearchModel();
                            searchModel.execute(new SaveRecentLocationTask(searchModel, recentLocationToRemove));

                            getDialogHelper().logActionEvent(AnalyticsCategory.SEARCH, AnalyticsEvent.RECENT_LOCATION_DELETED);
                        }

                        // Remove the entry from the recent group, dropping the group once it is empty
                        RunListLocationsAdapter locationAdapter = adapter;
                        ArrayList<SearchVirtualSaleLocation> recentLocations = locationAdapter.recentItems;
                        if (recentLocations != null) {
                            recentLocations.remove(childPosition);
                            if (locationAdapter.recentItems.isEmpty()) {
                                locationAdapter.groupTitles = null;
                                locationAdapter.recentItems = null;
                            }
                            locationAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public final void onItemsChecked(boolean checked, int[] itemIndices) {
                    }
                });

                // Consumes the long press.
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case 1872:
                // The same menu item both opens and closes the partner drawer.
                if (isPartnerDrawerOpen()) {
                    closePartnerDrawer();
                } else {
                    openPartnerDrawer();
                }

                return true;
        }
        return false;
    }

    @Override
    public final void onStart() {
        super.onStart();

        FragmentActivity activity = getActivity();
        // The tutorial check runs on start only when the host is MainActivity and tab 2 is
        // current.
        boolean isVisible = (getActivity() != null && activity instanceof MainActivity && ((MainActivity) activity).currentTab() == 2);

        if (isVisible) {
            checkLocationPermission();
        }
    }

    @Override
    public final void setupAdapter() {
    }
}
