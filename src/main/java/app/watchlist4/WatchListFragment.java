/*
 * Shows one auction section of the user's watch list as a sorted, filtered list whose time-left
 * text ticks, with filter, refresh and map actions in the options menu. refreshVehicles asks
 * WatchListManager for the section. The result goes through loadVehicleDetails, which starts a
 * location fetch by VIN and hands the vehicles to setVehicles; setVehicles copies them into
 * allVehicles, sorts and filters the display list vehicles, and calls showVehicles to bind a new
 * adapter. mergeVehicleDetails later copies coordinates onto matching vehicles and turns on the
 * map item. Lists, handler and receiver come from onCreate, views from onCreateView, and sort
 * options and filters from onStart, so the data methods need all three to have run.
 */
package app.watchlist4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.activities.main.MainActivity;
import com.valnevex.marketplace.ui.activities.map.vehicles.MapActivity;
import com.valnevex.marketplace.ui.views.lastupdatedview.LastUpdatedView;

import amg.search.DropdownItemClickListener;
import app.analytics3.AnalyticsEvent;
import app.base3.BaseActivity;
import app.callback.ResultCallback2;
import app.callbacks3.PartnerDrawerFragment;
import app.common.callback.Dismissible;
import app.geolocation.GeoLocation;
import app.image.WatchListAdapter;
import app.model.ServiceError;
import app.runlist.SortComparator;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.state2.InboxSelectionViewModel;
import app.tasks.VehicleMapLocation;
import app.tutorial.TutorialManager;
import app.tutorial2.HomeWatchlistTutorial;
import app.ui.menu.SelectableMenuProvider;
import app.util.AppUtils;
import app.util.RequestCode;
import app.vehicle.sync.VehicleSyncManager;
import app.video.WatchListManager;
import app.video.WatchListSectionFetch;
import app.watchlist3.ListUtils;
import broadcast.BroadcastSender;
import filter.FilterCriteria;
import filter.AuctionChannelFilter;
import filter.DateFilter;
import filter.SaleDateFilter;
import filter.LaneFilter;
import filter.LocationFilter;
import filter.SellerFilter;
import filter.StateFilter;
import model.tracking.AuctionStatus;
import selectoption.SelectOption;
import selectoption.SortOption;
import watchlist.WatchListVehicle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public abstract class WatchListFragment extends PartnerDrawerFragment implements SelectableMenuProvider.MenuSelectionListener, Dismissible {

    /**
     * Display list: the sorted and filtered vehicles the adapter binds. onCreate creates it, and
     * code here only refills it in place after that.
     */
    public ArrayList<WatchListVehicle> vehicles;

    /**
     * Menu indexes of the long-press actions (proxy bid, bid, buy, notes, remove) of the row
     * being acted on; -1 when the menu does not offer the action.
     */
    public int pendingSortIndex = -1;
    public int pendingPosition = -1;
    public int pendingCount = -1;
    public int pendingOffset = -1;
    public int pendingFilterIndex = -1;
    /**
     * Every vehicle of the last load, before filtering. It decides whether the filter item is
     * offered, and it is what the filter screen receives.
     */
    public ArrayList<WatchListVehicle> allVehicles;
    /**
     * The set of vehicles that isNewVehicle compares against by id.
     */
    public ArrayList<WatchListVehicle> knownVehicles;

    /**
     * Set in onCreateView. Several methods use listView, progressBar and lastUpdatedView without a
     * null check, so those methods must run after it.
     */
    public ListView listView;
    public ProgressBar progressBar;
    public LastUpdatedView lastUpdatedView;

    /**
     * Copied from the inbox view model in onCreate; onResume consumes it once to force a reload.
     */
    public boolean pendingRefresh = false;
    /**
     * Turned on by mergeVehicleDetails and off by the refresh action or a pending refresh; it
     * gates the view-map menu item.
     */
    public boolean mapAvailable;
    /**
     * Recomputed by updateOptionsMenu from allVehicles; it gates the filter menu item.
     */
    public boolean filterAvailable;
    /**
     * True when any filter reported itself active in the last setVehicles pass; it adds the
     * filtered suffix to the subtitle.
     */
    public boolean filtered;
    /**
     * Guard against overlapping fetches in refreshVehicles. It is set when a fetch starts and
     * cleared on the error path and on the non-watching success path.
     */
    public boolean loading;
    /**
     * Set once a load has finished, through showVehicles on success or onError on failure.
     */
    public boolean loaded;

    /**
     * Read from the "section" argument in onCreateView. It picks the list the manager fetches, the
     * sort options and filters built in onStart, and whether the tutorial runs.
     */
    public AuctionStatus section;
    /**
     * updateSubtitle writes the title only when this equals section.getPriority().
     */
    public int sectionCode;

    public SharedPreferences preferences;

    /**
     * Built once per fragment in onStart; sortIndex points into it.
     */
    public ArrayList<SortOption> sortItems;
    /**
     * Position in sortItems, re-read from preferences under getSortPreferenceKey on every onStart.
     */
    public int sortIndex;
    /**
     * Index used when no sort is stored; onStart sets it to 0, the first option it adds.
     */
    public int defaultSortIndex = 0;
    /**
     * Filters that setVehicles applies in list order; built in onStart or replaced from the filter
     * screen's result.
     */
    public ArrayList<FilterCriteria> filters;

    /**
     * Set when the filter screen returns new filters.
     */
    public boolean filtersChanged;

    /**
     * Rebuilt by each showVehicles call; refreshTask uses it to re-bind the time left.
     */
    public WatchListAdapter adapter;
    /**
     * Scroll state of listView, taken in onPause or from the "listState" entry in onCreate, and
     * reapplied when showVehicles attaches a new adapter.
     */
    public Parcelable savedListState;

    /**
     * Created in onCreate, so it posts to the thread that created the fragment; it drives
     * refreshTask.
     */
    public Handler handler;
    /**
     * Registered in onCreate for the vehicle-removed broadcast and unregistered in onDestroy.
     */
    public VehicleRemovedReceiver vehicleRemovedReceiver;

    public int scheduledSortIndex = -1;
    public int scheduledPosition = -1;
    public int scheduledCount = -1;
    public int scheduledOffset = -1;
    public int scheduledFilterIndex = -1;

    /**
     * Copies each location onto the first vehicle whose VIN matches ignoring case. The break stops
     * at the first match, so when two vehicles share a VIN only the earlier one gets coordinates;
     * a location matching no vehicle is skipped. Cost is locations times vehicles. The map item is
     * enabled even when nothing matched, and the map action then reports that no vehicle has a
     * location.
     */
    public static void mergeVehicleDetails(
            final WatchListFragment fragment,
            final ArrayList<GeoLocation> geoLocations,
            final ArrayList<WatchListVehicle> vehicles
    ) {
        for (final GeoLocation geoLocation : geoLocations) {
            for (final WatchListVehicle vehicle : vehicles) {
                if (vehicle.getVin().equalsIgnoreCase(geoLocation.getVin())) {
                    vehicle.setGeoLocation(geoLocation);
                    vehicle.setLatitude(geoLocation.getLatitude());
                    vehicle.setLongitude(geoLocation.getLongitude());
                    break;
                }
            }
        }
        fragment.mapAvailable = true;
        fragment.updateOptionsMenu();
    }

    /**
     * Starts the location fetch for a loaded list and shows the list without waiting for it. It
     * does nothing once the activity is inactive. A null list goes to setVehicles(null), which
     * empties both lists and ends in the no-vehicles message.
     */
    public static void loadVehicleDetails(
            final WatchListFragment fragment,
            final ArrayList<WatchListVehicle> vehicles,
            final boolean update
    ) {
        if (!fragment.isActivityActive()) {
            return;
        }

        if (vehicles != null) {
            final int vehicleCount = vehicles.size();
            // VINs stay in list order, so the requested slice lines up with the first vehicles of
            // the list.
            final String[] vinArray = new String[vehicleCount];
            final int appendOffset[] = {0};
            // Only the first page of VINs is requested here. With 120 vehicles and a page size of
            // 50, the range is 0 up to 50; an empty list gives length 0 and an empty VIN array.
            final int appendLength[] = {Math.min(fragment.getAppSettings().geoLocationsPageSize, vehicleCount)};
            final ArrayList<WatchListVehicle> appendList = new ArrayList<>();

            int index = 0;
            for (final WatchListVehicle v : vehicles) {
                vinArray[index++] = v.getVin();
            }

            final VehicleSyncManager syncManager = getVehicleSyncManager();
            // Along with this slice, the callback receives the full list and an empty accumulator
            // list.
            syncManager.fetchVehicleList(
                    Arrays.copyOfRange(vinArray, appendOffset[0], appendOffset[0] + appendLength[0]),
                    update,
                    new WatchListAppendCallback(fragment, appendList, vehicles)
            );

            // Runs right after the fetch is started, so the rows appear before any coordinates are
            // merged.
            fragment.setVehicles(vehicles);

        }
        else {
            fragment.setVehicles(null);
        }
    }

    /**
     * Packs the section under "section", the key onCreateView reads back.
     */
    public static Bundle createArguments(final AuctionStatus section) {

        final Bundle arguments = new Bundle();
        arguments.putSerializable("section", section);
        return arguments;

    }

    /**
     * Linear scan of knownVehicles by vid. Returns true when no known vehicle shares the id,
     * including when knownVehicles is empty. knownVehicles is created in onCreate, so this needs
     * onCreate to have run.
     */
    public final boolean isNewVehicle(final WatchListVehicle vehicle) {

        for (final WatchListVehicle existing : knownVehicles) {
            if (existing.getVid() == vehicle.getVid()) {
                return false;
            }
        }
        return true;

    }

    /**
     * Fetches this fragment's section and routes the result into the list. Calls made while the
     * activity is inactive are dropped, and the loading flag makes a call return at once while a
     * fetch is outstanding.
     */
    public final synchronized void refreshVehicles(final boolean update) {

        if (!isActivityActive()) {
            return;
        }

        if (loading) {
            return;
        }
        loading = true;
        hideMessageView();

        // The spinner appears only when nothing is on screen. A refresh of a populated list keeps
        // its rows visible and shows progress in lastUpdatedView instead.
        if (this.vehicles == null || this.vehicles.size() == 0) {
            if (this.progressBar != null) {
                this.progressBar.setVisibility(View.VISIBLE);
            }
        }

        if (this.lastUpdatedView != null) {
            this.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatingState);
            this.lastUpdatedView.updateDisplay();
        }

        final WatchListManager watchListManager = getWatchListManager();
        final ResultCallback2<ArrayList<WatchListVehicle>> fetchCallback = new ResultCallback2<ArrayList<WatchListVehicle>>() {
            @Override
            public void onSuccess(final ArrayList<WatchListVehicle> result) {

                // On the watching section the result is not shown here. It goes, with the update
                // flag, to the purchased-section callback, and loading is still true when this
                // callback returns.
                if (section == AuctionStatus.WATCHING) {
                    // The watch list also loads the offers and purchased sections.
                    final WatchListManager watchListManager = getWatchListManager();

                    final ResultCallback2<ArrayList<WatchListVehicle>> offersFetchCallback =
                            new VehicleListLoadCallback(WatchListFragment.this);
                    watchListManager.execute(new WatchListSectionFetch(watchListManager, update, AuctionStatus.OFFERS, offersFetchCallback));

                    final WatchListManager purchasedWatchListManager = getWatchListManager();
                    final ResultCallback2<ArrayList<WatchListVehicle>> purchasedFetchCallback =
                            new WatchListRemoveCallback(WatchListFragment.this, result, update);
                    purchasedWatchListManager.execute(new WatchListSectionFetch(purchasedWatchListManager, update, AuctionStatus.PURCHASED, purchasedFetchCallback));
                }
                else {

                    // Other sections go straight to loadVehicleDetails and then release the
                    // loading guard.
                    loadVehicleDetails(WatchListFragment.this, result, update);
                    loading = false;
                }

            }

            @Override
            public void onError(final ServiceError error) {

                // A failure that arrives after the activity is gone only clears loading.
                if (isActivityActive()) {
                    loaded = true;

                    updateLastUpdated();

                    // With nothing on screen, the error replaces the list as a message view. With
                    // rows already shown, the rows stay and the error appears as an alert.
                    if (vehicles == null || vehicles.size() <= 0) {
                        progressBar.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        showMessageView(error, getString(R.string.unableToDownloadVehicles));
                    }
                    else {
                        showErrorAlert(error, getString(R.string.unableToDownloadVehicles));
                    }
                }
                loading = false;

            }
        };

        watchListManager.execute(new WatchListSectionFetch(watchListManager, update, section, fetchCallback));

    }

    /**
     * Re-runs screen tracking, which can queue the tutorial again, and reloads the section with
     * update false.
     */
    @Override
    public final void dismiss() {

        trackScreenView();
        refreshVehicles(false);
    }

    /**
     * Preference key for the sort choice, one per subclass prefix and user: prefix "bids" and user
     * "u1" give "bids_u1".
     */
    public final String getSortPreferenceKey() {
        return getPreferencePrefix()+"_"+ getPartnerAppsProvider().sessionContext.username;
    }
        
    /**
     * Orders two strings as integers, so "9" against "10" gives -1 and "9" comes first. A null or
     * non-integer on either side gives -1 whichever side it is on; the catch covers the parse
     * failure.
     */
    public static int compareNumeric(final String s1, final String s2) {
        if (s1 == null || s2 == null) {
            return -1;
        }
        try {
            return Integer.valueOf(s1).compareTo(Integer.valueOf(s2));
        }
        catch (final Exception e) {
            return -1;
        }
    }

    /**
     * Plain lexicographic order, unlike compareNumeric: "9" against "10" gives 8, which puts "10"
     * first. A null on either side gives -1.
     */
    public static int compareText(final String s1, final String s2) {

        if (s1 == null || s2 == null) {
            return -1;
        }
        else {
            return s1.compareTo(s2);
        }
    }

    /**
     * Marks the load finished and binds vehicles to a fresh adapter. When the list is null or
     * empty it shows the no-vehicles message instead.
     */
    public final void showVehicles() {

        this.loaded = true;
        if ((vehicles != null) && (vehicles.size() != 0)) {
            this.hideMessageView();

            adapter = new WatchListAdapter(getActivity(), getNoteStore(), vehicles, this.section,getLinkHelper());

            // Removing the task before posting it keeps a single refreshTask loop running however
            // often showVehicles is called.
            this.handler.removeCallbacks(this.refreshTask);
            this.handler.post(refreshTask);

            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setVisibility(View.VISIBLE);
            listView.setLongClickable(true);

            AppUtils.fadeIn(listView);

            // Applied after setAdapter so the saved scroll position lands on the new rows.
            if (savedListState != null) {
                listView.onRestoreInstanceState(savedListState);
            }

            // Tap and long-press handlers receive this fragment and are reattached each time the
            // adapter is replaced.
            listView.setOnItemClickListener(new DropdownItemClickListener(this, 4));
            listView.setOnItemLongClickListener(new SelectionLongClickListener(this));

            progressBar.setVisibility(View.GONE);
        }
        else {
            progressBar.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            showMessageView(null, getString(R.string.noVehiclesFound));
        }

    }

    // Changes the vehicle list and performs the necessary refreshes
    public final void setVehicles(final ArrayList<WatchListVehicle> vehicles) {

        // Copies the given list into allVehicles and vehicles, so the caller's list object is not
        // kept; null empties both. Then it sorts vehicles by sortItems[sortIndex], runs every
        // filter over it and shows the result. It needs onCreate (lists), onCreateView
        // (lastUpdatedView) and onStart (filters) to have run.
        updateLastUpdated();

        this.vehicles.clear();
        this.allVehicles.clear();

        if (vehicles != null) {
            this.vehicles.addAll(vehicles);
            this.allVehicles.addAll(this.vehicles);
        }

        // Refills vehicles from allVehicles whenever there is anything, so both lists start the
        // sort with the same contents.
        if ((this.allVehicles != null) && (this.allVehicles.size() > 0)) {
            this.vehicles.clear();
            if (this.allVehicles != null) {
                this.vehicles.addAll(this.allVehicles);
            }
        }

        this.filtered = false;
        updateSubtitle();

        // Sorting is skipped while sortItems is null, which is before onStart. sortIndex must be
        // below the size of the list.
        if (this.vehicles != null && this.sortItems != null) {
            // Collections.sort throws IllegalArgumentException when a comparator breaks its
            // contract; in that case the list keeps whatever order it had.
            try {
                final SortOption sortOption = this.sortItems.get(this.sortIndex);
                // Type 19 is the type onStart gives the run-number options. Those sorts are
                // wrapped in SortComparator, while other types use ItemComparator directly. A
                // descending option reverses the comparator before any wrapping.
                if (sortOption.getType() == 19) {
                    Comparator <WatchListVehicle> recursiveComparator =
                            new ItemComparator(this, sortOption);
                    if (sortOption.isAscending() == false) {
                        recursiveComparator = Collections.reverseOrder(recursiveComparator);
                    }
                    Collections.sort(this.vehicles, new SortComparator(recursiveComparator, 2));
                }
                else {
                    Comparator <WatchListVehicle> simpleComparator =
                            new ItemComparator(this, sortOption);
                    if (sortOption.isAscending() == false) {
                        simpleComparator = Collections.reverseOrder(simpleComparator);
                    }
                    Collections.sort(this.vehicles, simpleComparator);
                }
            }
            catch (final IllegalArgumentException exception) {
                // Leave the list unsorted
            }
        }

        // Each filter in turn receives the sorted display list, and the flag ends true when at
        // least one is active. allVehicles is never passed to the filters, so it keeps the
        // unfiltered set.
        this.filtered = false;
        for (final FilterCriteria filter: this.filters) {
            filter.applyFilter(this.vehicles);
            if (filter.isActive()) {
                this.filtered = true;
            }
        }

        updateSubtitle();
        updateOptionsMenu();

        showVehicles();
        updateSubtitle();
    }

    /**
     * Every menu option is reported as enabled.
     */
    @Override
    public final boolean isOptionEnabled(int menuId) {
        return true;
    }

    /**
     * An option shows as checked when a filter with that id is active; ids that match no filter
     * are unchecked.
     */
    @Override
    public final boolean isOptionChecked(int menuId) {
        for (FilterCriteria filter : filters) {

            if (menuId == filter.getId() && filter.isActive()) {

                return true;
            }
        }
        return false;
    }

    /**
     * Returns true without acting on the item.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        return true;
    }

    
    /** Returns the prefix used for saving preferences */
    public abstract String getPreferencePrefix();

    /**
     * Tells the current adapter that vehicles changed in place, without rebuilding it, and
     * switches between the list and the no-vehicles message. It does nothing while vehicles is
     * null.
     */
    public final void updateListView() {

        if (this.vehicles == null) {
            return;
        }

        if (this.vehicles.size() == 0) {
            if (this.listView != null && this.listView.getAdapter() != null) {
                ((WatchListAdapter)this.listView.getAdapter()).notifyDataSetChanged();
            }

            this.listView.setVisibility(View.GONE);

            showMessageView(null, getString(R.string.noVehiclesFound));
        }
        else {
            if (this.listView != null && this.listView.getAdapter() != null) {
                ((WatchListAdapter)this.listView.getAdapter()).notifyDataSetChanged();
            }

            this.listView.setVisibility(View.VISIBLE);

            AppUtils.fadeIn(this.listView);

            hideMessageView();
        }

        this.updateOptionsMenu();

    }

    /**
     * filterAvailable follows allVehicles rather than vehicles, so the filter item stays even when
     * active filters hide every row. invalidateOptionsMenu makes the activity call
     * onCreateOptionsMenu again.
     */
    public final void updateOptionsMenu() {
        this.filterAvailable = (this.allVehicles != null && this.allVehicles.size() > 0);

        final Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }

    }

    /**
     * index is a position in vehicles, the filtered list, and must be valid there. With
     * notifyServer, the manager gets the vehicle id before the local removal, while the index
     * still points at that vehicle. The vehicle then leaves both lists; allVehicles drops it by
     * equals.
     */
    public final void removeVehicleAt(final int index, final boolean notifyServer) {

        if (this.vehicles.size() > 0) {

            if (notifyServer) {
                final WatchListManager watchListManager = getWatchListManager();
                final long vehicleId = this.vehicles.get(index).getVid();
                watchListManager.removeVehicle(vehicleId);
            }

            final WatchListVehicle vehicle = this.vehicles.remove(index);
            this.allVehicles.remove(vehicle);

        }
        updateListView();
        // After the last vehicle is removed, showVehicles marks the load finished and shows the
        // no-vehicles message.
        if (this.vehicles.size() == 0) {
            showVehicles();
        }

    }

    /**
     * Runs only on the watching section with at least one vehicle: it queues the home watch-list
     * tutorial and asks the manager to show pending tutorials. Each call adds another tutorial
     * instance to the queue.
     */
    public final void trackScreenView() {
        if (section == AuctionStatus.WATCHING) {
            if (!this.allVehicles.isEmpty()) {
                final TutorialManager tutorialManager = getTutorialManager();
                HomeWatchlistTutorial TUTORIAL_HOME= new HomeWatchlistTutorial(4);
                tutorialManager.pendingTutorials.add(TUTORIAL_HOME);
                tutorialManager.showTutorials(this);
            }
        }

    }

    /**
     * Marks lastUpdatedView as updated and shows the manager's download time for this section.
     */
    public final void updateLastUpdated() {

        lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatedState);
        lastUpdatedView.setLastUpdatedDate(getWatchListManager().getDownloadTime(section));
        lastUpdatedView.updateDisplay();

    }

    /**
     * Sets the action-bar title to the section count, adding " - " and the filtered label when
     * filtered, and clears the title when the list is empty. It writes nothing unless the activity
     * is active and sectionCode equals the section's priority, so only the matching fragment sets
     * the title.
     */
    public final void updateSubtitle() {
        if (isActivityActive() == false) {
            return;
        }

        if (sectionCode != section.getPriority()) {
            return;
        }

        if ((vehicles != null) && (vehicles.size() > 0)) {
            final StringBuilder sb = new StringBuilder(getString(R.string.watchListSectionCount, vehicles.size()));
            if (filtered) {
                sb.append(" - ");
                sb.append(getString(R.string.filtered));
            }
            setActionBarTitle(sb.toString());
        }
        else {
            setActionBarTitle(null);
        }
    }

    //
    // Fragment methods
    //

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK filter result with extras is used. The filters under
        // WATCH_LIST_WATCHING_FILTERS_KEY replace the old ones and filtersChanged is set, but the
        // list is not re-filtered here.
        if (requestCode == RequestCode.WATCH_LIST_FILTER_REQUEST_CODE.getValue()) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                filtersChanged = true;
                filters = ListUtils.filterCriteria(data.getExtras().get("WATCH_LIST_WATCHING_FILTERS_KEY"));
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // "listState" is the key that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            this.savedListState = savedInstanceState.getParcelable("listState");
        }

        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // The activity-scoped view model's selectionMode is copied into pendingRefresh and
            // then cleared, so onResume reloads once.
            final InboxSelectionViewModel selectionViewModel = new ViewModelProvider(activity)
                    .get(InboxSelectionViewModel.class);
            this.pendingRefresh = selectionViewModel.selectionMode;
            selectionViewModel.selectionMode = false;
        }

        this.setHasOptionsMenu(true);

        this.vehicles = new ArrayList<WatchListVehicle>();
        this.allVehicles = new ArrayList<WatchListVehicle>();
        this.knownVehicles = new ArrayList<WatchListVehicle>();

        this.handler = new Handler();

        // Unregistering any earlier receiver before registering the new one leaves a single
        // receiver per fragment. requireNonNull throws if the fragment has no activity.
        if (vehicleRemovedReceiver != null) {
            FragmentActivity activity1 = getActivity();
            Objects.requireNonNull(activity1);
            BroadcastSender.getInstance(activity1).unregisterReceiver(vehicleRemovedReceiver);
        }
        vehicleRemovedReceiver = new VehicleRemovedReceiver(WatchListFragment.this);
        FragmentActivity activity1 = getActivity();
        Objects.requireNonNull(activity1);
        BroadcastSender.getInstance(activity1).registerReceiver(vehicleRemovedReceiver, new IntentFilter("VEHICLE_REMOVED_FROM_WATCH_LIST_BROADCAST"));

    }

    /**
     * Adds items only when the activity is active and, inside MainActivity, only on the home tab.
     * The map and filter items depend on their flags, while refresh is always added. The ids
     * 21222, 21238 and 21221 are the ones onOptionsItemSelected switches on.
     */
    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {

        if (isActivityActive() == false) {
            return;
        }

        if (getActivity() instanceof MainActivity && !isOnHomeTab()) {
            return;
        }

        super.onCreateOptionsMenu(menu, menuInflater);

        if (this.mapAvailable) {
            menu.add(0, 21222, 0, getString(R.string.viewMap)).setIcon(R.drawable.ic_change_location).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        if (this.filterAvailable) {
            menu.add(0, 21238, 0, getString(R.string.filter)).setIcon(R.drawable.ic_action_sort_filter).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        
        menu.add(0, 21221, 0, getString(R.string.refresh)).setIcon(R.drawable.ic_action_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

    }

    /**
     * Inflates the layout, reads the section from the arguments, and seeds lastUpdatedView with
     * that section's last download time. Without arguments, section stays null and null is passed
     * to the manager.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_watch_list, container, false);
        this.listView = (ListView)view.findViewById(R.id.listView);
        this.progressBar = (ProgressBar)view.findViewById(R.id.progress);

        if (this.getArguments() != null) {
            this.section = (AuctionStatus) this.getArguments().getSerializable("section");
        }

        this.lastUpdatedView = view.findViewById(R.id.lastUpdatedView);
        this.lastUpdatedView.setIncludeProgressBar(true);
        this.lastUpdatedView.setCurrentState(LastUpdatedView.UpdateState.UpdatedState);
        this.lastUpdatedView.setLastUpdatedDate(getWatchListManager().getDownloadTime(this.section));

        return view;

    }

    /**
     * Stops the refreshTask loop, which otherwise keeps reposting itself, and unregisters the
     * broadcast receiver.
     */
    @Override
    public final void onDestroy() {

        super.onDestroy();

        this.handler.removeCallbacks(this.refreshTask);

        if (vehicleRemovedReceiver != null) {
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            BroadcastSender.getInstance(activity).unregisterReceiver(vehicleRemovedReceiver);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        
        boolean handled = false;
        
        switch (menuItem.getItemId()) {

            // Filter item: only the current sort option is marked selected. The filter screen then
            // opens with the sort options, the preference key, the default index as a string, the
            // filters and the unfiltered vehicles.
            case 21238:
                handled = true;

                for (final SelectOption option : sortItems) {
                    option.setSelected(false);
                }
                sortItems.get(sortIndex).setSelected(true);
                final NavigationEvent event = new NavigationEvent("WATCH_LIST", "WATCH_LIST_FILTER");
                event.putParam(sortItems, "SORT_ITEMS_KEY");
                event.putParam(getSortPreferenceKey(), "WATCH_LIST_SORT_ORDER_KEY");
                event.putParam(Integer.toString(defaultSortIndex), "DEFAULT_SORT_ORDER_KEY");
                event.putParam(filters, "FILTERS_KEY");
                event.putParam(allVehicles, "ALL_VEHICLES_KEY");

                listener.onNavigate(event, (BaseActivity) getActivity());

                break;

            // Refresh item: the map and filter items are withdrawn until the reload turns them
            // back on, and then the section is reloaded.
            case 21221:
                handled = true;

                this.mapAvailable = false;
                this.filterAvailable = false;

                final Activity activity = getActivity();
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
                this.refreshVehicles(false);

                break;

            // Map item: vehicles with coordinates become map locations, and any vehicle without
            // them sets noLocation.
            case 21222:
                handled = true;
                
                if (this.vehicles == null || this.vehicles.size() == 0) {
                     
                    this.showInfoDialog(getString(R.string.watchlist), getString(R.string.noVehiclesFound));                            
                }
                else {
                    final Intent intent = new Intent(getActivity(), MapActivity.class);
                    final ArrayList<VehicleMapLocation> mapLocations = new ArrayList<VehicleMapLocation>();
                    boolean noLocation = false;
                    for (final WatchListVehicle vehicle: this.vehicles) {
                        if (vehicle.hasCoordinates()) {
                            mapLocations.add(new VehicleMapLocation(vehicle));
                        }
                        else {

                            noLocation = true;
                        }
                    }

                    Bundle bundle = new Bundle();
                    // The analytics vehicle id is "No vehicles" when none has coordinates,
                    // "Multiple" for two or more, and otherwise the single vehicle's id. With
                    // three vehicles and two located, it is "Multiple", a toast warns about the
                    // missing one, and the map opens with two.
                    if (vehicles.isEmpty() == false) {

                        if (mapLocations.isEmpty()) {
                            bundle.putString("VehicleId", "No vehicles");
                        } else if (mapLocations.size() > 1) {
                            bundle.putString("VehicleId", "Multiple");
                        } else {
                            bundle.putString("VehicleId", String.valueOf(mapLocations.get(0).getVid()));
                        }
                    }
                    bundle.putString("ScreenName", getAnalyticsScreenName().getFormattedName());
                    bundle.putString("LoginId", getPartnerAppsProvider().sessionContext.username);
                    getDialogHelper().logEventWithParams(AnalyticsEvent.VEHICLE_LOCATOR_ENABLE_BUTTON, bundle);
                    // When no vehicle has a location, an info dialog is shown instead of the map.
                    if (mapLocations.size() == 0) {
                        
                        this.showInfoDialog(getString(R.string.watchlist), getString(R.string.noWatchListLocation));                           
                    }
                    else {
                        if (noLocation) {
                        
                            AppUtils.showToast(getActivity(), Toast.LENGTH_LONG, getString(R.string.someVehiclesWithoutLocation));
                        }
                        intent.putExtra("FROM_WATCHLIST_KEY", true);
                        intent.putExtra("vehicles", mapLocations);
                        startActivity(intent);
                    }
                }
                break;
        }
        return handled;
    }


    /**
     * Saves the scroll position so that a later showVehicles can restore it.
     */
    @Override
    public final void onPause() {
        
        super.onPause();
        if (this.listView != null) {

             this.savedListState = this.listView.onSaveInstanceState();
        }
    }

    /**
     * A reload requested through pendingRefresh runs here once, with the same steps as the refresh
     * item.
     */
    @Override
    public final void onResume() {
        disableSubtitleOverwriteOnResume();

        super.onResume();
        if (this.pendingRefresh) {
            this.pendingRefresh = false;

            this.mapAvailable = false;
            this.filterAvailable = false;

            final Activity activity = getActivity();
            if (activity != null) {
                activity.invalidateOptionsMenu();
            }
            this.refreshVehicles(false);
        }
    }

    /**
     * Stores the list's scroll state under "listState", which onCreate reads back.
     */
    @Override
    public final void onSaveInstanceState(final Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        if (this.listView != null) {

            savedInstanceState.putParcelable("listState", this.listView.onSaveInstanceState());
        }

    }

    /**
     * Sets up preferences, sort options and filters, reads the stored sort index, and tracks the
     * screen when on the home tab. Options and filters are built only while null, so they survive
     * restarts; sortIndex is re-read on every start.
     */
    @Override
    public final void onStart() {

        super.onStart();
        final Context context = getContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final AuctionStatus section = this.section;

        if (this.sortItems == null) {
            final Resources res = context.getResources();
            final ArrayList<SortOption> items = new ArrayList<SortOption>();
            // Taken before any option is added, so the default sort is index 0: time left
            // ascending for watching, bids and offers, and year ascending otherwise.
            final int sortIndex = items.size();

            // Watching, bids and offers start with the time-left, lane-run and run-number options,
            // and every section gets the ten year-to-location pairs. That makes 34 options for
            // those three sections, 26 for purchased and lost, and 20 for any other section;
            // sortIndex must stay below that count.
            if (section == AuctionStatus.WATCHING || section == AuctionStatus.BIDS || section == AuctionStatus.OFFERS) {
                items.add(new SortOption(res.getString(R.string.timeLeftAsc), 13, true));
                items.add(new SortOption(res.getString(R.string.timeLeftDesc), 13, false));
                items.add(new SortOption(res.getString(R.string.laneRunAsc), 0, true));
                items.add(new SortOption(res.getString(R.string.laneRunDesc), 0, false));
                items.add(new SortOption(res.getString(R.string.runNumberAsc), 19, true));
                items.add(new SortOption(res.getString(R.string.runNumberDesc), 19, false));
            }

            items.add(new SortOption(res.getString(R.string.yearAsc), 1, true));
            items.add(new SortOption(res.getString(R.string.yearDesc), 1, false));
            items.add(new SortOption(res.getString(R.string.makeAsc), 2, true));
            items.add(new SortOption(res.getString(R.string.makeDesc), 2, false));
            items.add(new SortOption(res.getString(R.string.modelAsc), 3, true));
            items.add(new SortOption(res.getString(R.string.modelDesc), 3, false));
            items.add(new SortOption(res.getString(R.string.seriesAsc), 4, true));
            items.add(new SortOption(res.getString(R.string.seriesDesc), 4, false));
            items.add(new SortOption(res.getString(R.string.vinAsc), 5, true));
            items.add(new SortOption(res.getString(R.string.vinDesc), 5, false));
            items.add(new SortOption(res.getString(R.string.sellerAsc), 6, true));
            items.add(new SortOption(res.getString(R.string.sellerDesc), 6, false));
            items.add(new SortOption(res.getString(R.string.odometerAsc), 7, true));
            items.add(new SortOption(res.getString(R.string.odometerDesc), 7, false));
            items.add(new SortOption(res.getString(R.string.gradeAsc), 8, true));
            items.add(new SortOption(res.getString(R.string.gradeDesc), 8, false));
            items.add(new SortOption(res.getString(R.string.stateAsc), 9, true));
            items.add(new SortOption(res.getString(R.string.stateDesc), 9, false));
            items.add(new SortOption(res.getString(R.string.auctionLocationAsc), 11, true));
            items.add(new SortOption(res.getString(R.string.auctionLocationDesc), 11, false));

            // Purchased and lost add final price, proximity and purchase date; sections outside
            // both groups get no more options.
            if (section != AuctionStatus.WATCHING && section != AuctionStatus.BIDS && section != AuctionStatus.OFFERS) {
                if (section == AuctionStatus.PURCHASED || section == AuctionStatus.LOST) {
                    items.add(new SortOption(res.getString(R.string.finalPriceAsc), 17, true));
                    items.add(new SortOption(res.getString(R.string.finalPriceDesc), 17, false));
                    items.add(new SortOption(res.getString(R.string.proximityAsc), 14, true));
                    items.add(new SortOption(res.getString(R.string.proximityDesc), 14, false));
                    items.add(new SortOption(res.getString(R.string.purchaseDateAsc), 16, true));
                    items.add(new SortOption(res.getString(R.string.purchaseDateDesc), 16, false));
                }
            }
            else {
                // Offers sort on a different price than watching and bids
                if (section != AuctionStatus.WATCHING && section != AuctionStatus.BIDS) {
                    items.add(new SortOption(res.getString(R.string.priceAsc), 18, true));
                    items.add(new SortOption(res.getString(R.string.priceDesc), 18, false));
                }
                else {
                    items.add(new SortOption(res.getString(R.string.priceAsc), 10, true));
                    items.add(new SortOption(res.getString(R.string.priceDesc), 10, false));
                }
                // The three active sections also get channel, proximity and sale-date sorts after
                // price.
                items.add(new SortOption(res.getString(R.string.auctionChannelAsc), 12, true));
                items.add(new SortOption(res.getString(R.string.auctionChannelDesc), 12, false));
                items.add(new SortOption(res.getString(R.string.proximityAsc), 14, true));
                items.add(new SortOption(res.getString(R.string.proximityDesc), 14, false));
                items.add(new SortOption(res.getString(R.string.saleDateAsc), 15, true));
                items.add(new SortOption(res.getString(R.string.saleDateDesc), 15, false));
            }

            this.sortItems = items;
            this.defaultSortIndex = sortIndex;
        }

        this.sortIndex = preferences.getInt(getSortPreferenceKey(), this.defaultSortIndex);

        // Filters are built only when none exist, so those returned by the filter screen survive
        // restarts.
        if (this.filters == null) {
            ArrayList<FilterCriteria> filters = new ArrayList<>();
            filters.add(new LocationFilter());
            filters.add(new AuctionChannelFilter());
            filters.add(new StateFilter());
            filters.add(new LaneFilter());
            filters.add(new SellerFilter());
            // Active sections get SaleDateFilter, purchased and lost get DateFilter, and any other
            // section gets no date filter.
            if (section == AuctionStatus.WATCHING ||
                    section == AuctionStatus.BIDS ||
                    section == AuctionStatus.OFFERS) {
                filters.add(new SaleDateFilter());
            } else if (section == AuctionStatus.PURCHASED || section == AuctionStatus.LOST) {
                filters.add(new DateFilter());
            }
            this.filters = filters;
        }

        if (isOnHomeTab()) {
            trackScreenView();
        }
    }

    /**
     * Every 1000 ms, re-binds the time-left text of each on-screen row whose tag id matches a
     * vehicle's id. It walks allVehicles times the visible rows, so vehicles hidden by filters are
     * checked but match no row. Each visible row's tag must be a RowTag. showVehicles starts the
     * loop and onDestroy stops it.
     */
    public final Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            for (final WatchListVehicle vehicle: allVehicles) {
                if (listView != null) {
                    int count = listView.getChildCount();
                    for (int index = 0; index < count; index += 1) {
                        View view = listView.getChildAt(index);
                        if (view != null && view.getVisibility() != View.GONE) {
                            WatchListAdapter.RowTag tag = (WatchListAdapter.RowTag) view.getTag();
                            if (tag.itemId == vehicle.getVid()) {
                                WatchListAdapter.RowHolder holder = tag.holder;
                                adapter.bindTimeLeft(holder, vehicle);
                            }
                        }
                    }
                }
            }
            // Posting again from inside run keeps the loop going, even while listView is null.
            handler.postDelayed(refreshTask, 1000);
        }
    };

    @Override
    public final boolean isCheckable() {
        return true;
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return null;
    }

    /**
     * The partner drawer is off for every watch-list section.
     */
    @Override
    public final boolean shouldShowPartnerDrawer() {
        return false;
    }

    public interface RefreshCallbacks{
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return null;
    }

    /**
     * Subclasses supply their section's title, given the activity.
     */
    public abstract String getSectionTitle(FragmentActivity fragmentActivity);
}
