/*
 * Shows the vehicles found by an inventory search as a paged list, one page at a time.
 * onCreateView builds SearchCriteria from the InventorySearch passed in the arguments, onResume
 * calls loadVehicles, and ResultsLoadCallback hands the first page to showResults or showError.
 * Scrolling near the end makes onScroll fetch the next page with the same criteria, and each
 * answer moves the criteria's start offset forward. The flags loaded, loadingMore and endReached
 * are shared with ResultsLoadCallback and decide whether a request may run. Choosing a sort clears
 * the list and starts again from the first page.
 */
package app.amg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;

import java.util.ArrayList;

import amg.sales.InventorySearch;
import app.base3.BaseActivity;
import app.model.ServiceError;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.RunListSearchTask;
import app.search.SearchManager;
import app.search.base.SearchCriteria;
import app.search3.SearchResultAdapter;
import app.selection.SelectionCallback;
import app.util.AppUtils;
import auction.result.SearchResult;
import callbacks.ResultListener;
import selectoption.SelectOption;

public class AvailableResultsFragment extends SearchResultsFragment
                implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
                           AdapterView.OnItemLongClickListener
{
    /**
     * Sort codes stored as SortOption.type and used as keys into SearchCriteria.SortOrder.byOrder
     * when a sort is picked; the time-left ascending option uses code 0 directly and has no
     * constant.
     */
    public static final int SORT_TIME_LEFT_DESC = 1;

    public static final int SORT_PRICE_ASC = 22;

    public static final int SORT_PRICE_DESC = 23;

    public static final int SORT_YEAR_ASC = 2;

    public static final int SORT_YEAR_DESC = 3;

    public static final int SORT_LOCATION_ASC = 13;

    public static final int SORT_LOCATION_DESC = 14;

    public static final int SORT_CHANNEL_ASC = 15;

    public static final int SORT_CHANNEL_DESC = 16;

    public static final int SORT_ODOMETER_ASC = 11;

    public static final int SORT_ODOMETER_DESC = 12;

    static
    {
        // Touches the sort order enum so it is initialised together with this class.
        SearchCriteria.SortOrder defaultOrder = SearchCriteria.SortOrder.RunNumberLowToHigh;
    }

    public ListView resultsList;

    public ProgressBar progressBar;

    /**
     * Request parameters built in onCreateView; its start offset moves forward with each page and
     * is reset by loadVehicles.
     */
    public SearchCriteria searchCriteria;

    /**
     * Set when a page returns fewer rows than requested; stops onScroll from asking for more until
     * loadVehicles clears it.
     */
    public boolean endReached;

    /**
     * Scroll state of the list, taken in onPause or restored in onCreate, and reapplied by
     * showResults.
     */
    public Parcelable listState;

    public ProgressBar footerProgress;

    public SearchResultAdapter resultsAdapter;

    /**
     * Rows shown so far; paging appends to this list and then notifies the adapter.
     */
    public ArrayList<SearchResult> vehicles;

    /**
     * True once a non-empty first page is shown; while true, loadVehicles redisplays the rows
     * instead of querying again.
     */
    public boolean loaded;

    /**
     * True while a request is running, either the first page from loadVehicles or a later page
     * from onScroll; it blocks a second page request.
     */
    public boolean loadingMore;

    @Override
    public final ArrayList<SelectOption> getSortOptions()
    {
        // List positions are what sortIndex and the sort listener use, so their order matters;
        // year descending comes before year ascending here.
        ArrayList<SelectOption> items = new ArrayList<>();

        // getDefaultSortIndex returns 0, so this entry is the default sort.
        items.add(new SortOption(getString(R.string.timeLeftAsc), 0));
        items.add(new SortOption(getString(R.string.timeLeftDesc), SORT_TIME_LEFT_DESC));
        items.add(new SortOption(getString(R.string.priceAsc), SORT_PRICE_ASC));
        items.add(new SortOption(getString(R.string.priceDesc), SORT_PRICE_DESC));
        items.add(new SortOption(getString(R.string.yearDesc), SORT_YEAR_DESC));
        items.add(new SortOption(getString(R.string.yearAsc), SORT_YEAR_ASC));
        items.add(new SortOption(getString(R.string.auctionLocationAsc), SORT_LOCATION_ASC));
        items.add(new SortOption(getString(R.string.auctionLocationDesc), SORT_LOCATION_DESC));
        items.add(new SortOption(getString(R.string.auctionChannelAsc), SORT_CHANNEL_ASC));
        items.add(new SortOption(getString(R.string.auctionChannelDesc), SORT_CHANNEL_DESC));
        items.add(new SortOption(getString(R.string.odometerAsc), SORT_ODOMETER_ASC));
        items.add(new SortOption(getString(R.string.odometerDesc), SORT_ODOMETER_DESC));

        return items;
    }

    @Override
    public final int getDefaultSortIndex()
    {
        return 0;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen()
    {
        return AppScreen.AMG;
    }

    @Override
    public final SelectionCallback createSortListener()
    {
        return new SelectionCallback()
        {
            @Override
            public final void onIndexChanged(int position)
            {
                sortIndex = position;

                // The position picks the option and its type picks the SortOrder, e.g. position 2
                // is price ascending with code 22.
                SortOption option = (SortOption) sortOptions.get(position);
                searchCriteria.applySortOrder((SearchCriteria.SortOrder) SearchCriteria.SortOrder.byOrder.get(option.type), getActivity());

                // Clearing loaded makes loadVehicles query again from the first row instead of
                // redisplaying, and makes a pending page answer from onScroll be ignored.
                loaded = false;
                vehicles.clear();
                loadVehicles();
            }

            @Override
            public final void onItemsChecked(boolean checked, int[] positions)
            {
            }
        };
    }

    @Override
    public final boolean hasResults()
    {
        // Null or empty shows a no-results dialog and reports false.
        if (vehicles == null || vehicles.isEmpty())
        {
            showInfoDialog(getString(R.string.available), getString(R.string.noSearchResults));

            return false;
        }
        else
        {
            return true;
        }
    }

    // Public Methods
    @Override
    public final ScreenName getAnalyticsScreenName()
    {
        return ScreenName.AMG_SEARCH_RESULTS_AVAILABLE;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.amg_available_fragment_layout, container, false);

        // Inflated without a parent because the footer is attached through addFooterView, which is
        // why InflateParams is suppressed.
        View footer = inflater.inflate(R.layout.list_view_footer_layout, null);

        footerProgress = (ProgressBar) footer.findViewById(R.id.footerProgressBar);

        progressBar = (ProgressBar) root.findViewById(R.id.progress);

        resultsList = (ListView) root.findViewById(R.id.listView);
        // Added here, before showResults calls setAdapter, since older platform versions accept
        // footers only before an adapter is set.
        resultsList.addFooterView(footer);

        // When the arguments carry no criteria, searchCriteria stays null and loadVehicles sends
        // no request.
        if (getArguments() != null)
        {
            criteria = (InventorySearch) getArguments().getSerializable("amgSearchCriteria");
        }
        if (criteria != null)
        {
            searchCriteria = criteria.buildRequestParams();
        }

        return root;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            // Scroll state saved by onSaveInstanceState, reapplied once showResults sets the
            // adapter.
            listState = savedInstanceState.getParcelable("LIST_STATE");
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // The first resume fetches; later resumes find loaded set and only rebuild the list from
        // vehicles, restoring the scroll position taken in onPause.
        loadVehicles();
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        if (resultsList != null)
        {
            listState = resultsList.onSaveInstanceState();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        if (resultsList != null)
        {
            outState.putParcelable("LIST_STATE", resultsList.onSaveInstanceState());
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
    {
        // The footer row sits past the last vehicle.
        if (index >= vehicles.size())
        {
            return;
        }

        SearchResult item = vehicles.get(index);

        NavigationEvent e = new NavigationEvent("SEARCH", "OPEN_VEHICLE_DETAILS");

        // Passes the clicked vehicle's id plus the ids of every loaded row, in list order.
        e.putParam(item.getVid(), "vehicleId");
        e.putParam(SearchResult.toVidArray(vehicles), "RESULTS_KEY");

        listener.onNavigationEvent(e, (BaseActivity) getActivity());
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id)
    {
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public final void onScrollStateChanged(AbsListView listView, int scrollState)
    {
    }

    @Override
    public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Fetches the next page only when the visible range reaches vehicles.size() - 1, no
        // request is running and the last page has not arrived. For example, with 20 rows, first
        // visible 12 and 7 visible gives 19.
        if (vehicles == null || firstVisibleItem + visibleItemCount < vehicles.size() - 1 ||
            endReached || loadingMore)
        {
            return;
        }

        // Set before the request, so scroll events that arrive during the wait cannot start a
        // second fetch.
        loadingMore = true;

        footerProgress.setVisibility(View.VISIBLE);

        SearchManager service = getSearchModel();

        // A sort before the answer drops these rows and loads anew, so the answer is then left
        // out: a sort clears loaded, and its first page brings a new list.
        final ArrayList<SearchResult> shown = vehicles;

        ResultListener<ArrayList<SearchResult>> callback = new ResultListener<ArrayList<SearchResult>>()
        {
            @Override
            public final void onSuccess(ServiceError error)
            {
                // Also drops answers that arrive after the activity is gone; a page error shows a
                // message only when no rows exist, because showError ignores a non-empty list.
                if (!isActivityActive() || !loaded || vehicles != shown)
                {
                    return;
                }

                loadingMore = false;

                footerProgress.setVisibility(View.GONE);

                showError(error);
            }

            @Override
            public final void onListLoaded(int requestCode, ArrayList list)
            {
                if (!isActivityActive() || !loaded || vehicles != shown)
                {
                    return;
                }

                loadingMore = false;

                footerProgress.setVisibility(View.GONE);

                if (list.size() > 0)
                {
                    // Moves start forward by the rows received, e.g. from 20 to 40 after a full
                    // page of 20, so the next request continues after them.
                    searchCriteria.incrementStart(list.size());

                    vehicles.addAll(list);

                    resultsAdapter.notifyDataSetChanged();
                }
                // A short page, e.g. 7 rows when 20 were asked for, marks the end.
                if (list.size() < searchCriteria.getNumberOfRecords())
                {
                    endReached = true;
                }
            }
        };

        service.execute(new RunListSearchTask(service, searchCriteria, null, callback));
    }

    public final void loadVehicles()
    {
        if (!loaded)
        {
            progressBar.setVisibility(View.VISIBLE);

            resultsList.setVisibility(View.GONE);

            hideMessageView();

            SearchCriteria parent = searchCriteria;

            if (parent != null)
            {
                // A fresh query starts from the first row and allows paging again.
                parent.resetStart();

                endReached = false;

                SearchCriteria service = searchCriteria;

                ResultListener<ArrayList<SearchResult>> callback = new ResultsLoadCallback(this, service);

                // Blocks onScroll paging until ResultsLoadCallback clears it.
                loadingMore = true;

                // A page size of zero becomes the recordsPerPage setting, which is the size both
                // callbacks compare against to detect the end.
                if (service.getNumberOfRecords() == 0)
                {
                    service.setNumberOfRecords(getAppSettings().recordsPerPage);
                }

                SearchManager model = getSearchModel();

                model.execute(new RunListSearchTask(model, service, null, callback));
            }
        }
        else
        {
            if (vehicles != null && !vehicles.isEmpty())
            {
                showResults(vehicles);
            }
            else
            {
                showError(null);
            }
        }
    }

    public final void showResults(ArrayList<SearchResult> results)
    {
        if (!isActivityActive())
        {
            return;
        }

        if (results == null || results.isEmpty())
        {
            showError(null);
        }
        else
        {
            // Replaces the row list, so later pages append to the list the first page brought.
            vehicles = results;

            loaded = true;

            progressBar.setVisibility(View.GONE);

            // The adapter is built once and reused; later calls point it at the new list.
            if (resultsAdapter == null)
            {
                resultsAdapter = new SearchResultAdapter(getActivity(), getVehicleSyncManager(), getWatchListManager(), getNoteStore(), vehicles,
                                                             getLinkHelper(),
                    getPartnerAppsProvider().isShowAssurance(),
                    getPartnerAppsProvider().isShowMvdaClean());
            }
            else
            {
                resultsAdapter.results = vehicles;
                resultsAdapter.notifyDataSetChanged();
            }

            resultsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            resultsList.setAdapter(resultsAdapter);

            resultsList.setVisibility(View.VISIBLE);

            resultsList.setOnItemClickListener(this);

            resultsList.setOnScrollListener(this);

            resultsList.setOnItemLongClickListener(this);
            resultsList.setLongClickable(true);

            AppUtils.fadeIn(resultsList);

            // Must follow setAdapter so the saved scroll position has rows to apply to.
            if (listState != null)
            {
                resultsList.onRestoreInstanceState(listState);
            }

            getActivity().invalidateOptionsMenu();
        }
    }

    public final void showError(ServiceError error)
    {
        if (!isActivityActive())
        {
            return;
        }

        // With rows already shown, a failure changes nothing on screen, so a failed later page
        // leaves the list as it is.
        if (vehicles == null || vehicles.isEmpty())
        {
            loaded = false;

            progressBar.setVisibility(View.GONE);

            // A zero in either year bound selects the decode-failure message; otherwise the
            // not-found message is shown.
            if (criteria.getYearFrom() == 0 || criteria.getYearTo() == 0)
            {
                showMessageView(error, getString(R.string.unableToDecodeVinOrStockNum));
            }
            else
            {
                showMessageView(error, getString(R.string.availableDataNotFound));
            }

            getActivity().invalidateOptionsMenu();
        }
    }
}
