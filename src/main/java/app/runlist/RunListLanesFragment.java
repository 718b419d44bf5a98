/*
 * Shows the lanes of one location on one sale date and builds a search for the lane the user
 * picks. fetchData chains up to two loads: live lanes when getAmsId is set, then physical lanes
 * when getPaoId is set. fetchLanes merges them by event id, and showLanes puts a synthetic
 * all-lanes total in front before handing the list to onItemsLoaded. refreshAdapter moves the
 * OTHER lane last, builds the adapter and applies the saved sort order. The loading flag spans the
 * whole chain and is cleared in showLanes or an error callback.
 */
package app.runlist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import app.runlist2.LaneListAdapter;
import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.tasks.AsyncCallbacks;
import app.base3.BaseActivity;
import app.callback.ResultCallback2;
import app.search.base.SearchCriteria;
import app.listdialog.MultiChoiceListDialogFragment;
import app.callbacks3.PartnerDrawerFragment;
import app.model.ServiceError;
import app.search.model.SearchAuctionSaleDate;
import app.search.model.SearchLiveBlockLane;
import app.search.model.SearchVirtualSaleLocation;
import selectoption.SelectOption;
import app.screens.ScreenName;
import app.search.InsertRecentLocationTask;
import app.search.LiveLaneSyncTask;
import app.search.PhysicalLaneSyncTask;
import app.search.RecentLocationsLoadTask;
import app.search.SaveRecentLocationTask;
import app.search.SearchManager;
import app.util.AppUtils;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Displays run lists lanes data
 */
public class RunListLanesFragment extends RunListFragment<SearchLiveBlockLane> implements ExpandableListView.OnChildClickListener {

    public static final String TAG = RunListLanesFragment.class.getCanonicalName();
    /*Run list parameters*/

    public SearchVirtualSaleLocation location;

    public SearchAuctionSaleDate saleDate;

    /**
     * The sale date formatted by setupAdapter, shown as the action bar title in onResume.
     */
    public String saleDateText;

    /**
     * Name of the synthetic first item. It is read from resources in onResume and compared
     * case-insensitively to tell that item apart from real lanes.
     */
    public String allLanesLabel;

    /**
     * Recent locations, read by onChildClick when it decides whether to save the first entry.
     */
    public ArrayList<SearchVirtualSaleLocation> locations;

    /**
     * Sort choice from 0 to 5. fetchData loads it from preferences, using 2 when nothing is
     * stored, and SortOptionListener changes it.
     */
    public int sortOrder;

    public LaneListAdapter adapter;

    /**
     * True from the start of fetchData until the lane chain finishes. A second fetchData call in
     * the meantime returns at once.
     */
    public boolean loading;

    /**
     * Built on the first sort menu tap. Position i holds the option of type i.
     */
    public ArrayList<SelectOption> sortOptions;

    public RunListLanesFragment() {
    }

    /**
     * Creates new instance of fragment
     *
     * @param location Sale center or webcast location
     * @param saleDate Sale date
     * @return New instance
     */
    public static RunListLanesFragment newInstance(SearchVirtualSaleLocation location,
                                                   SearchAuctionSaleDate saleDate) {
        // These keys must match the ones setupAdapter reads back from the arguments.
        Bundle args = new Bundle();
        args.putSerializable("RUN_LIST_LOCATION_KEY", location);
        args.putSerializable("RUN_LIST_SALE_DATE_KEY", saleDate);

        RunListLanesFragment fragment = new RunListLanesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /*
     * Local parameter initialization
     * */
    @Override
    public final void setupAdapter() {

        if (getArguments() != null) {
            location = (SearchVirtualSaleLocation) getArguments().getSerializable("RUN_LIST_LOCATION_KEY");
            saleDate = (SearchAuctionSaleDate) getArguments().getSerializable("RUN_LIST_SALE_DATE_KEY");

            // The sale date id is parsed as epoch milliseconds and formatted in the device time
            // zone. A non-numeric id throws NumberFormatException.
            if (saleDate != null)
                saleDateText = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(new Date(Long.parseLong(saleDate.getSaleDateId())));
        }
    }

    /*
     * Cached data fetching
     * */
    @Override
    public final Date getLastUpdatedDate() {

        SearchManager searchModel = PartnerDrawerFragment.getSearchModel();
        // The key is prefixed with the private label type, as SearchManager.saveUpdateDate wrote it. If
        // nothing is stored, the result is 0, which is the epoch date.
        long lastUpdatedDateLong = searchModel.runListPrefs.getLong(searchModel.sessionManager.getPrivateLabelType() + "lanesLastUpdateDate", 0L);
        return new Date(lastUpdatedDateLong);
    }

    /*
     *Title for the list
     * */
    @Override
    public final String getListName() {
        return getString(R.string.runListLanes);
    }

    /*
     * Recent locations fetched
     * */
    @Override
    public final void refreshAdapter() {

        SearchManager searchModel = PartnerDrawerFragment.getSearchModel();
        // Also starts a reload of recent locations, whose result goes to AsyncCallbacks for this
        // fragment.
        searchModel.execute(new RecentLocationsLoadTask(searchModel, new AsyncCallbacks(RunListLanesFragment.this, 10)));

        /* Move the "OTHER" group to last of the list */
        if (items != null && items.size() > 0) {

            // Only the first lane named OTHER moves, and every later item shifts left by one.
            // Example: [All Lanes, OTHER, A, B] becomes [All Lanes, A, B, OTHER]. The loop stops
            // before the last index, since an OTHER already there needs no move.
            for (int index = 0; index < items.size() - 1; index++) {
                final SearchLiveBlockLane cur = items.get(index);

                if (cur.getName() != null && cur.getName().trim().equalsIgnoreCase("OTHER")) {

                    while (index < items.size() - 1) {
                        items.set(index, items.get(index + 1));
                        index++;
                    }

                    items.set(items.size() - 1, cur);
                    break;
                }
            }
        }

        // The adapter must exist before sortLanes runs, because sortLanes notifies it whenever
        // items is non-null.
        adapter = new LaneListAdapter(getActivity(), items);

        listView.setAdapter(adapter);
        listView.expandGroup(0);

        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setVisibility(View.VISIBLE);
        AppUtils.fadeIn(listView);
        listView.setOnChildClickListener(this);
        // Reapplies the sort order loaded by fetchData to the newly built list.
        sortLanes(sortOrder);

    }

    /*
     * Lanes fetched
     * */
    @Override
    public final void fetchData(final boolean forceRefresh) {

        synchronized (this) {
            if (loading)
                return;
        }

        // The saved sort choice is read on each fetch, and 2 is used when none has been stored.
        sortOrder = preferences.getInt("LAST_SELECTED_SORT_OPTION", 2);
        loading = true;

        // With getAmsId set, the live lanes load first and their result goes on to fetchLanes.
        // Otherwise fetchLanes starts with no lanes.
        if (location.getAmsId() != null) {
            SearchManager searchModel = PartnerDrawerFragment.getSearchModel();
            ResultCallback2 callback = new ResultCallback2() {
                @Override
                public final void onError(ServiceError serviceError) {

                    if (!isActivityActive())
                        return;

                    onLoadFailed(serviceError);
                    loading = false;
                }

                @Override
                public final void onSuccess(Object result) {

                    // Once the activity is gone, the live result is dropped and no physical load
                    // starts.
                    if (isActivityActive())
                        fetchLanes((ArrayList<SearchLiveBlockLane>) result, forceRefresh);
                }
            };
            // Needs saleDate from the arguments. forceRefresh and activeFilter are passed to the
            // task unchanged.
            searchModel.execute(new LiveLaneSyncTask(searchModel,
                    location.getAmsId(),
                    saleDate.getSaleDateId(),
                    forceRefresh,
                    callback, activeFilter));
        } else {
            fetchLanes(null, forceRefresh);
        }
    }

    /**
     * Fetches the physical lanes and merges them with the given lanes
     *
     * @param lanes        lanes
     * @param forceRefresh forceRefresh
     */

    public final void fetchLanes(final ArrayList<SearchLiveBlockLane> lanes, final boolean forceRefresh) {


        // With getPaoId set, physical lanes are loaded and merged with the given lanes. Otherwise
        // the given lanes, which may be null, go straight to showLanes.
        if (location.getPaoId() != null) {
            SearchManager searchModel = PartnerDrawerFragment.getSearchModel();
            ResultCallback2 callback = new ResultCallback2() {
                @Override
                public final void onError(ServiceError serviceError) {

                    if (!isActivityActive())
                        return;

                    onLoadFailed(serviceError);
                    loading = false;
                }

                @Override
                public final void onSuccess(Object result) {

                    if (!isActivityActive()) {
                        loading = false;
                        return;
                    }

                    ArrayList<SearchLiveBlockLane> physicalLanes = (ArrayList<SearchLiveBlockLane>) result;

                    ArrayList<SearchLiveBlockLane> mergedLanes = null;
                    // The result is null only when both inputs are null. Two empty lists give an
                    // empty merged list.
                    if (lanes != null || physicalLanes != null) {

                        // Keyed by event id, and physical lanes are put second, so a physical lane
                        // replaces a live lane with the same id. Lanes without an event id are
                        // dropped. Example: live {E1, E2} and physical {E2, E3} give three lanes,
                        // with E2 taken from the physical list.
                        HashMap<String, SearchLiveBlockLane> mergedLaneMap = new HashMap<>();

                        // add lanes
                        if (lanes != null) {
                            for (SearchLiveBlockLane item : lanes) {

                                if (item.getEventId() != null) {
                                    mergedLaneMap.put(item.getEventId(), item);
                                }
                            }
                        }

                        if (physicalLanes != null) {
                            for (SearchLiveBlockLane item : physicalLanes) {

                                if (item.getEventId() != null) {
                                    mergedLaneMap.put(item.getEventId(), item);
                                }
                            }
                        }

                        mergedLanes = new ArrayList<>(mergedLaneMap.values());
                    }

                    //refresh the UI
                    showLanes(mergedLanes);
                }
            };
            searchModel.execute(new PhysicalLaneSyncTask(searchModel,
                    location.getPaoId(),
                    saleDate.getSaleDateId(),
                    forceRefresh,
                    callback, activeFilter));
        } else {
            //refresh the UI
            showLanes(lanes);
        }

    }

    /**
     * Compares two virtual lanes with each other
     *
     * @param lane1 first lane
     * @param lane2 second lane
     * @return true if both lanes have names and neither of them is "All Lanes" or "OTHER"
     */
    public final boolean isComparableLanePair(SearchLiveBlockLane lane1, SearchLiveBlockLane lane2) {

        // Comparisons ignore case. A null lane or null name makes the pair not comparable, and
        // allLanesLabel is whatever onResume last set.
        return lane1 != null && lane1.getName() != null && lane2 != null && lane2.getName() != null
                && !lane1.getName().equalsIgnoreCase(allLanesLabel)
                && !lane2.getName().equalsIgnoreCase(allLanesLabel)
                && !lane1.getName().equalsIgnoreCase("OTHER")
                && !lane2.getName().equalsIgnoreCase("OTHER");
    }

    /* Notify the listener - UI refresh */
    public final void showLanes(ArrayList<SearchLiveBlockLane> lanes) {

        // A null or empty list is passed on as is, without an all-lanes item.
        if (lanes != null && lanes.size() > 0) {
            // Sum the lane count for ALL LANES item

            int allCount = 0;
            // Example: lanes with counts 10 and 5 plus an OTHER lane with event id -9999 and count
            // 3 give an all-lanes count of 15. An OTHER lane with any other event id is counted.
            for (SearchLiveBlockLane testLane : lanes) {
                // Excluding previous Shadow Other group
                if (!(testLane.getName().equalsIgnoreCase("OTHER") &&
                        testLane.getEventId().equalsIgnoreCase("-9999"))) {
                    allCount = allCount + testLane.getCount();
                }
            }

            // The all-lanes item goes first, and only its count and name are set here.
            // onChildClick gives position 0 its own search path.
            ArrayList<SearchLiveBlockLane> allLanes = new ArrayList<>();
            SearchLiveBlockLane allLanesItem = new SearchLiveBlockLane();
            allLanesItem.setCount(allCount);
            allLanesItem.setName(allLanesLabel);

            allLanes.add(allLanesItem);
            allLanes.addAll(lanes);

            onItemsLoaded(allLanes);

        } else {

            onItemsLoaded(lanes);
        }
        // The flag is cleared only after the list has been handed to onItemsLoaded.
        loading = false;
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.RUNLIST_LANES;
    }

    /**
     * Method to sort the run list data based on sort order
     */
    public final void sortLanes(int sortOrder) {

        // Values 0 to 2 pick RunComparator, RunSortComparator or SortComparator with argument 0,
        // and 3 to 5 pick the same three with argument 1. Any other value keeps the current order.
        // The adapter is notified in every case, so it must already exist whenever items is set.
        if (items != null) {

            if (sortOrder == 0)
                Collections.sort(items, new RunComparator(this, 0));
            else if (sortOrder == 1)
                Collections.sort(items, new RunSortComparator(this, 0));
            else if (sortOrder == 2)
                Collections.sort(items, new SortComparator(this, 0));
            else if (sortOrder == 3)
                Collections.sort(items, new RunComparator(this, 1));
            else if (sortOrder == 4)
                Collections.sort(items, new RunSortComparator(this, 1));
            else if (sortOrder == 5)
                Collections.sort(items, new SortComparator(this, 1));

            adapter.notifyDataSetChanged();
        }
    }

    /* Lane listener */
    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        AnalyticsCategory eventCategory = AnalyticsCategory.SEARCH;

        /*Save recent location*/
        if (locations != null && locations.size() == 5 && !locations.get(0).equals(location) && !locations.get(4).equals(location)) {

            SearchManager searchModel = PartnerDrawerFragment.getSearchModel();
            searchModel.execute(new SaveRecentLocationTask(searchModel, locations.get(0)));
        }

        SearchManager searchModel = PartnerDrawerFragment.getSearchModel();
        searchModel.execute(new InsertRecentLocationTask(searchModel, location));

        // The default criteria carry the auch array and the run-number sort. otherCriteria starts
        // empty and only gains the getPaoId fields below.
        SearchCriteria criteria = new SearchCriteria();
        criteria.putSecondaryArray("auch", new String[]{"rl", "lb"});
        criteria.applySortOrder(SearchCriteria.SortOrder.RunNumberLowToHigh, getActivity());

        SearchCriteria otherCriteria = new SearchCriteria();

        // Live fields go on criteria and physical fields on otherCriteria. Both use the same sale
        // date id.
        if (location.getAmsId() != null) {
            criteria.putSecondaryCriteria("lbhsid", location.getAmsId());
            criteria.putSecondaryCriteria("rlad", saleDate.getSaleDateId());
        }

        if (location.getPaoId() != null) {
            otherCriteria.putSecondaryCriteria("pao", location.getPaoId());
            otherCriteria.putSecondaryCriteria("rlad", saleDate.getSaleDateId());
        }

        // childPosition indexes items directly, and groupPosition is not used.
        SearchLiveBlockLane selectedLane = items.get(childPosition);
        // Position 0 keeps the default criteria, with the general page size and no lbEId. At other
        // positions, an OTHER name or event id -9999 swaps in otherCriteria, which drops the auch
        // array, the sort and the live fields. lbEId is then set on whichever criteria is kept.
        if (childPosition > 0) {
            if (selectedLane.getName().equalsIgnoreCase("OTHER") ||
                    selectedLane.getEventId().equalsIgnoreCase("-9999")) {
                otherCriteria.setNumberOfRecords(getAppSettings().recordsPerPage);
                criteria = otherCriteria;
            } else {
                criteria.setNumberOfRecords(getAppSettings().runListRecordsPerPage);
            }
            criteria.putSecondaryCriteria("lbEId", selectedLane.getEventId());
        } else {
            criteria.setNumberOfRecords(getAppSettings().recordsPerPage);
        }

        if (location.isRecentLocation())
            getDialogHelper().logActionEvent(eventCategory, AnalyticsEvent.RECENT_LOCATION_RUN_LIST_SEARCH);
        else
            getDialogHelper().logActionEvent(eventCategory, AnalyticsEvent.RUN_LIST_SEARCH);

        // Applied after the swap, so the relist defaults go on the criteria that is actually sent.
        criteria.applyRelistDefaults();

        // Only the all-lanes item with count 0 shows a message instead of navigating. A real lane
        // with count 0 still navigates.
        if (selectedLane.getName().equalsIgnoreCase(allLanesLabel) && selectedLane.getCount() == 0)
            showInfoDialog("", getString(R.string.all_lanes_empty_msg));
        else {
            NavigationEvent event = new NavigationEvent("RUN_LIST", "LANE_SELECTED");

            event.putParam(location, "RUN_LIST_LOCATION_KEY");
            event.putParam(saleDate, "RUN_LIST_SALE_DATE_KEY");
            event.putParam(selectedLane, "RUN_LIST_LANE_KEY");
            event.putParam(criteria, "SEARCH_CRITERIA_KEY");

            listener.onNavigate(event, (BaseActivity) getActivity());
        }

        // Reports the child click as not handled.
        return false;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // Item id 100 is the id onOptionsItemSelected matches to open the sort dialog.
        MenuItem addMenu = menu.add(1, 100, 1, getString(R.string.sort));
        addMenu.setIcon(R.drawable.ic_action_sort_runlist).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case 100:
                MultiChoiceListDialogFragment listDialogFragment = MultiChoiceListDialogFragment.newInstance(getString(R.string.sortBy));

                // The options are added in type order 0 to 5, so a list position equals the option
                // type and the matching sortOrder value.
                if (sortOptions == null) {

                    sortOptions = new ArrayList<>();
                    sortOptions.add(new PartnerDrawerFragment.DrawerItem(getString(R.string.sortLaneAsc), 0));
                    sortOptions.add(new PartnerDrawerFragment.DrawerItem(getString(R.string.sortLaneDsc), 1));
                    sortOptions.add(new PartnerDrawerFragment.DrawerItem(getString(R.string.sortLaneStartTimeAsc), 2));
                    sortOptions.add(new PartnerDrawerFragment.DrawerItem(getString(R.string.sortLaneStartTimeDsc), 3));
                    sortOptions.add(new PartnerDrawerFragment.DrawerItem(getString(R.string.sortLaneInventoryAsc), 4));
                    sortOptions.add(new PartnerDrawerFragment.DrawerItem(getString(R.string.sortLaneInventoryDsc), 5));
                }

                // Every option is cleared, then only the current sortOrder is marked. A sortOrder
                // outside 0 to 5 makes get throw IndexOutOfBoundsException.
                for (SelectOption option : sortOptions) {
                    option.setSelected(false);
                }

                sortOptions.get(sortOrder).setSelected(true);

                showPromo(ScreenName.RUNLIST_LANES_SORT_ORDER, null);

                // SortOptionListener receives the chosen index, saves it and resorts the lanes.
                listDialogFragment.showSingleChoice(getFragmentManager(), sortOptions, true, new SortOptionListener(this));
                return true;
        }
        // Other menu ids are reported as unhandled after the superclass has seen them.
        return false;
    }

    @Override
    public final void onResume() {

        super.onResume();

        // Setting the updated values in the action bar (or toolBar)
        if (location != null)
            setActionBarSubtitle(location.getName2());

        if (saleDate != null)
            setActionBarTitle(saleDateText);

        // Resolved on each resume. showLanes, onChildClick and isComparableLanePair all compare
        // lane names against this label.
        allLanesLabel = getString(R.string.allLanes);
    }

    /**
     * Nothing to reset for the lanes list.
     */
    @Override
    public final void resetState() {
    }
}
