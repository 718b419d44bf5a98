/*
 * Shows a paged list of search results for one SearchCriteria taken from the fragment arguments,
 * with sort, filter, save and view-mode menu actions. Each onResume calls refresh, which either
 * redisplays the results already held or resets the view and calls loadResults. loadResults
 * rewinds the criteria's start and sends the first page to resultsCallback, while onScroll sends
 * later pages to pageCallback. Both callbacks share the loading and allLoaded flags with onScroll,
 * so no new page is requested while one is loading and paging stops after a short page.
 * updateResultCount advances the criteria's start by each page's size, so each fetch continues
 * where the last one ended.
 */
package app.search2;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.activity.j_2;

import app.callbacks3.PartnerDrawerFragment;
import app.dispatch.CallbackDispatcher;
import app.listdialog.MultiChoiceListDialogFragment;
import app.listener.IndexListener;
import app.model.ServiceError;
import app.runlist2.SearchResultsAdapter;
import app.savedsearch.SavedSearch;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search.ReplaceRecentSearchTask;
import app.search.RunListSearchTask;
import app.search.SearchManager;
import app.search.base.SearchCriteria;
import app.search.criteria.BasicCriteriaSelectionDialogFragment;
import app.search3.SearchResultAdapter;
import app.search4.RunListFilterCriteria;
import app.selection.SelectionCallback;
import selectoption.SelectOption;
import selectoption.TextOption;
import app.tasks.AsyncCallbacks;
import app.tutorial.TutorialManager;
import app.tutorial2.SearchResultsTutorial;
import app.ui.listener.AcceptClickListener;
import app.util.AppUtils;
import app.video.AddToWatchListTask;
import app.video.WatchListManager;
import app.base3.BaseActivity;
import auction.result.SearchResult;
import app.analytics3.AnalyticsEvent;
import callbacks.ResultListener;
import model.tracking.VehicleArea;
import savedsearch.SavedSearchDialogFragment;
import watchlist.WatchListVehicle;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * The fragment is itself the list's click, long-click and scroll listener; showResults registers
 * it on the ListView each time it shows results.
 */
public class SearchResultsFragment extends PartnerDrawerFragment implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener
{
    /**
     * isTopLevel compares the runtime class name with this, so only an exact SearchResultsFragment
     * counts as top level; a subclass gets the plain layout and the save menu item instead of the
     * floating button.
     */
    public static final String TAG = SearchResultsFragment.class.getCanonicalName();
    
    /**
     * Distinct ids that onOptionsItemSelected switches on.
     */
    private static final int SORT_MENU_ITEM_ID = 100;
    private static final int FILTER_MENU_ITEM_ID = 200;
    private static final int SAVE_MENU_ITEM_ID = 300;
    private static final int TOGGLE_MENU_ITEM_ID = 400;
    
    /**
     * Re-read from the arguments in onCreateView; loadResults rewinds its start and
     * updateResultCount advances it. When it is null, loadResults shows the empty state instead of
     * fetching.
     */
    public SearchCriteria criteria;
    /**
     * pageCallback appends later pages to this list in place and then notifies the adapter, which
     * was given this list.
     */
    public ArrayList<SearchResult> results;
    /**
     * Total count reported by the first-page callback; it is only overwritten when that count is
     * above zero.
     */
    public int numberOfRecords;
    /**
     * reloadResults uses this to choose between redisplaying held results and fetching again.
     */
    public boolean hasResults;
    public boolean isSavedSearchMode;
    /**
     * Set once a page comes back shorter than the page size, or null; onScroll stops requesting
     * pages while it is set.
     */
    public boolean allLoaded;
    /**
     * Set while a request is in flight so that onScroll does not start a second one.
     */
    public boolean loading;
    public ListView listView;
    public SearchResultAdapter adapter;
    public ProgressBar footerProgressBar;
    public ProgressBar progressBar;

    public MenuItem sortItem, searchItem, toggleItem, saveItem;
    public String searchName;
    /**
     * Passed unchanged into the save dialog's arguments.
     */
    public int searchFrequency = -1;
    // 0: not requested, 1: show the save dialog once results arrive, 2: already shown
    public int showSavingDialog;
    /**
     * Scroll position saved in onPause and onSaveInstanceState and read in onCreate; showResults
     * applies it after setting the adapter.
     */
    public Parcelable listState;
    public FloatingActionButton fab;
    /**
     * Parent the floating button was detached from in onStop, kept so that onStart can reattach
     * it.
     */
    private ViewGroup fabParent;
    
    /**
     * Receives first pages only; later pages go to pageCallback.
     */
    public ResultsCallback resultsCallback = new ResultsCallback(this);

    /**
     * In some cases we need to extend search results fragment and override createAdapter method.
     */
    public SearchResultAdapter createAdapter() {
    	// The Canadian-market flag is passed twice, negated as one argument and as-is as the last.
    	return new SearchResultAdapter(getActivity(), getVehicleSyncManager(),
    			getWatchListManager(), getNoteStore(),
        		results, getLinkHelper(), !getPartnerAppsProvider().isCanadianMarket(), getPartnerAppsProvider().isCanadianMarket());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A retained instance keeps results, criteria and adapter across configuration changes,
        // which lets reloadResults redisplay them without a new fetch.
        setRetainInstance(true);

        if (savedInstanceState != null) {
            // Reads the key that onSaveInstanceState writes.
            listState = savedInstanceState.getParcelable("LIST_STATE");
        }
    }

    @Override
    public AppScreen getAnalyticsAppScreen() {
        return AppScreen.GLOBAL_SEARCH;
    }

    @Override
    public ScreenName getAnalyticsScreenName() {
        return ScreenName.SEARCH_RESULTS;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!isActivityActive()) return;

        super.onCreateOptionsMenu(menu, inflater);
        // The order arguments place sort first, then search, save and toggle.
        searchItem = menu.add(1, FILTER_MENU_ITEM_ID, 2, getString(R.string.search));
        searchItem.setIcon(R.drawable.ic_action_sort_filter);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        sortItem = menu.add(1, SORT_MENU_ITEM_ID, 1, getString(R.string.sort));
        sortItem.setIcon(R.drawable.ic_action_sort);
        sortItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (!isTopLevel()) {
        	saveItem = menu.add(1, SAVE_MENU_ITEM_ID, 3, getString(R.string.save));
        	saveItem.setIcon(R.drawable.ic_action_save);
        	saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        toggleItem = menu.add(1, TOGGLE_MENU_ITEM_ID, 4, getString(R.string.toggle));
        // The toggle icon reflects the view mode currently stored in preferences.
        if (getPreferencesStore().isSearchResultsMode()) {
        	toggleItem.setIcon(R.drawable.ic_view_mode_full_details);        	
        } else {
        	toggleItem.setIcon(R.drawable.ic_view_mode_classic);
        }
        toggleItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // The top-level layout has a floating button, kept hidden until showResults has results to
        // show.
        if (isTopLevel()) {
            rootView = inflater.inflate(R.layout.search_results_fragment_material_design_layout,
                    container, false);
            fab = rootView.findViewById(R.id.floatingActionButton);
            fab.setVisibility(View.GONE);
            fab.setOnClickListener(new AcceptClickListener(this, 16));

        } else {
            rootView = inflater.inflate(R.layout.search_results_fragment_layout, container, false);
        }

        // The footer carries the progress bar shown while a later page loads; it is added here,
        // before showResults sets the adapter.
        View footer = inflater.inflate(R.layout.list_view_footer_layout, null);
        footerProgressBar = footer.findViewById(R.id.footerProgressBar);

        progressBar = rootView.findViewById(R.id.progress);
        listView = rootView.findViewById(R.id.listView);
        listView.addFooterView(footer);
        // Init
        Bundle arguments = getArguments();
        if (arguments != null) {
            criteria = (SearchCriteria) arguments.getSerializable("SEARCH_CRITERIA_KEY");
            isSavedSearchMode = arguments.getBoolean("IS_SAVED_SEARCH_MODE_KEY");
            if (null != criteria) {
              // An exact class check, so a subclass of SavedSearch is not marked.
              if(criteria.getClass() == SavedSearch.class) {
                 ((SavedSearch)criteria).setLoadedFromSavedSearch();
              }
            }
            // The argument is only taken while the state is 0, so a retained 1 or 2 survives view
            // recreation and the dialog does not open twice.
            if (showSavingDialog == 0) {
                showSavingDialog = arguments.getInt("IS_SHOW_SAVING_DIALOG_KEY");
            }

        }

        return rootView;
    }


    public boolean isTopLevel() {
        return this.getClass().getCanonicalName().equals(TAG);
    }

    /**
     * Opens the alternate criteria screen with the current criteria, then logs a filter event of
     * type "Classic", adding the user id when one is known.
     */
    public void trackFilterSelected() {
        NavigationEvent event = new NavigationEvent("SEARCH", "GLOBAL_SEARCH_CRITERIA_ALT_LAYOUT_SELECTED");
        event.putParam(criteria, "SEARCH_CRITERIA_KEY");
        listener.onNavigate(event, ((BaseActivity) getActivity()));

        Bundle params = new Bundle();
        params.putString(AnalyticsEvent.PARAM_TYPE.getCName(), "Classic");
        if (getPartnerAppsProvider() != null && getPartnerAppsProvider().sessionContext.userId != null) {
            params.putString(AnalyticsEvent.PARAM_LOGIN_ID.getCName(), getPartnerAppsProvider().sessionContext.userId);
        }
        getDialogHelper().logEventWithParams(AnalyticsEvent.FILTER_SRP_RESULTS, params);

    }

    public void showSaveSearchDialog() {
    	// Returns without a dialog when one is already showing under this tag or there are no
    	// criteria.
    	if (hasChildFragment("SAVED_SEARCH_NAME_DIALOG_FRAGMENT_TAG")) {
            return;
        } if (criteria == null) {
            return;
        }
    	// getSearchFilters returns null in this class, so the merge only happens where it is
    	// overridden.
    	if (getSearchFilters() != null) {
    		criteria.mergeFrom(getSearchFilters());
    	}
        SavedSearchDialogFragment saveDialog;
        // A SavedSearch goes to the dialog directly with the current count; any other criteria are
        // packed into an arguments bundle along with the name, frequency, count and user id.
        if (criteria.getClass() == SavedSearch.class) {
            ((SavedSearch)criteria).setCount(numberOfRecords);
            saveDialog = SavedSearchDialogFragment.newInstance(((SavedSearch)criteria), null,
                    getPartnerAppsProvider().sessionContext.userId);
        } else {
            CallbackDispatcher saveCallback = new CallbackDispatcher(this, 14);
            String loginId = getPartnerAppsProvider().sessionContext.userId;
            Bundle arguments = new Bundle();
            arguments.putSerializable("searchCriteriaKey", criteria);
            arguments.putSerializable("searchNameKey", searchName);
            arguments.putSerializable("searchFrequencyKey", searchFrequency);
            arguments.putSerializable("numberOfRecordsFoundKey", numberOfRecords);
            arguments.putString("USER_ID_KEY", loginId);
            saveDialog = new SavedSearchDialogFragment();
            saveDialog.setArguments(arguments);
            saveDialog.saveCompletionTarget = null;
            saveDialog.editTarget = saveCallback;
        }
        saveDialog.show(getChildFragmentManager(), "SAVED_SEARCH_NAME_DIALOG_FRAGMENT_TAG");
    }
    
    /**
     * Also passed to each RunListSearchTask in fetchPage.
     */
    public RunListFilterCriteria getSearchFilters() {
    	return null;
    }

    /**
     * Moves the criteria's start past the rows just received: start 0 plus a 25-row page gives 25
     * for the next fetch. Both callbacks call it after each page.
     */
    public void updateResultCount(int resultsSize) {
        criteria.incrementStart(resultsSize);
    }

    public void reloadResults() {
        // Held results are redisplayed without a network call unless a refresh was requested; for
        // example, after returning to a retained fragment that has 25 results, they are shown
        // again as they were.
        if (hasResults && !baseViewModel.refreshRequested) {
            if (results != null && !results.isEmpty()) {
                showResults(results);
            } else {
                showError(null);
            }
        } else {
            // The request is consumed here, so the next resume redisplays instead of fetching
            // again.
            baseViewModel.refreshRequested = false;
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            hideMessageView();
            allLoaded = false;
            loadResults();
        }
    }

    public void refresh() {
        reloadResults();
    }

    /**
     * The task sends the criteria's current start and page size; the callback passed in decides
     * whether the page replaces or extends the list.
     */
    public void fetchPage(ResultListener<ArrayList<SearchResult>> callback) {
        SearchManager searchManager = getSearchModel();
        searchManager.execute(new RunListSearchTask(searchManager, criteria, getSearchFilters(), callback));
    }

    public void loadResults() {
        loading = true;

        if (criteria != null) {
            // Rewinds to the first page, since updateResultCount has advanced the start past
            // earlier pages.
            criteria.resetStart();
            allLoaded = false;

            // A page size of 0 is replaced by the app setting; the callbacks compare each page's
            // length with this same size.
            if (criteria.getNumberOfRecords() == 0)
                criteria.setNumberOfRecords(getAppSettings().recordsPerPage);

            if (isSavedSearchMode) {
                String radius = (String) criteria.getSecondaryCriteria().get("d");
                String zip = (String) criteria.getSecondaryCriteria().get("zp");

                // In saved-search mode, when the entry under "d" is set but "zp" is empty and a
                // last location exists, the coordinates are added under "cgl" as
                // "latitude,longitude", for example "12.5,-3.25".
                if (!TextUtils.isEmpty(radius) && TextUtils.isEmpty(zip) &&
                        getLocationTracker().getLastLocation() != null) {
                    double latitude = getLocationTracker().getLastLocation().getLatitude();
                    double longitude = getLocationTracker().getLastLocation().getLongitude();
                    criteria.putSecondaryCriteria("cgl", String.format("%s,%s", latitude, longitude));
                }
            }

            fetchPage(resultsCallback);
        } else {
            showError(null);
        }
    }

    /**
     * Runs only from showResults after a non-empty list is stored, so results.get(0) has an
     * element. For a saved id with no stored thumbnail, it takes the first non-null thumbnail URL,
     * e.g. the third when the first two are null, stores it and replaces the recent-search entry.
     */
    public void resolveSearchId() {
        if (criteria.getId() > 0 && criteria.getQuickSearchFirstVehicleThumbnailURL() == null) {
            String url = results.get(0).getThumbnailUrl();

            if (null == url) {
                for (int i = 1; i < results.size(); i++) {
                    url = results.get(i).getThumbnailUrl();
                    if (url != null)
                        break;
                }
            }

            if (null != url) {
                criteria.setQuickSearchFirstVehicleThumbnailURL(url);
                SearchManager searchManager = getSearchModel();
                searchManager.execute(new ReplaceRecentSearchTask(searchManager, criteria));
            }
        }
    }

    public void showResults(final ArrayList<SearchResult> list) {
        if (!isActivityActive()) {
            return;
        }

        // An empty or null list falls through to the error view.
        if (list != null && !list.isEmpty()) {
            results = list;
            hasResults = true;
            hideMessageView();

            progressBar.setVisibility(View.GONE);


            // The adapter is created once; later calls reuse it, update its classic-mode flag when
            // it is a SearchResultsAdapter and swap in the new list.
            if (adapter == null) {
                adapter = createAdapter();
            } else {
                if (adapter instanceof SearchResultsAdapter) {
                    ((SearchResultsAdapter)adapter).setClassicMode(getPreferencesStore().isSearchResultsMode());
                }
                adapter.results = results;
                adapter.notifyDataSetChanged();
            }

            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setVisibility(View.VISIBLE);
            AppUtils.fadeIn(listView);
            listView.setOnItemClickListener(this);
            listView.setOnScrollListener(this);
            listView.setOnItemLongClickListener(this);
            listView.setLongClickable(true);
            // Applied after setAdapter so that the restored position refers to the current rows.
            if (listState != null) {
                listView.onRestoreInstanceState(listState);
            }

            if (isTopLevel())
                fab.setVisibility(View.VISIBLE);
            // Rebuilding the menu lets onPrepareOptionsMenu enable sort now that results exist.
            getActivity().invalidateOptionsMenu();

            resolveSearchId();
            registerRefreshListener();
        } else {
            showError(null);
        }
        // This runs after either branch, so a requested save dialog opens once even when there
        // were no results; state 2 blocks a repeat.
        if (showSavingDialog == 1) {
            showSavingDialog = 2;
            showSaveSearchDialog();
        }
    }

    /**
     * error may be null; the no-results text is passed as the message for the empty state, and the
     * title is reset to a count of 0.
     */
    public void showError(ServiceError error) {
        if (!isActivityActive()) return;

        hasResults = false;
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        showMessageView(error, getString(R.string.noSearchResults));

        showNoResults();
        // Rebuilding the menu disables sort because no results are held.
        getActivity().invalidateOptionsMenu();
    }

    public void showNoResults() {
        setActionBarTitle(getString(R.string.foundResults, 0));
    }

    public void showResultCount() {
        setActionBarTitle(getString(R.string.foundResults, numberOfRecords));
    }

    /**
     * The subtitle is always set, but the count title only when results are held and the total is
     * above zero.
     */
    public void showTitle() {
        setActionBarSubtitle(getString(R.string.searchResults));
        if (hasResults && results != null && !results.isEmpty() && numberOfRecords > 0) {
            setActionBarTitle(getString(R.string.foundResults, numberOfRecords));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showTitle();

        // Each resume goes through reloadResults, which redisplays or fetches.
        refresh();
    }

    /**
     * Queues the search results tutorial and shows it on this fragment.
     */
    public void registerRefreshListener() {
        TutorialManager tutorialManager = getTutorialManager();
        SearchResultsTutorial tutorial = new SearchResultsTutorial(3);
        tutorialManager.pendingTutorials.add(tutorial);
        tutorialManager.showTutorials(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int row, long id) {
        // A row past the last result is the footer; tapping it only redraws the list. With 25
        // results, row 25 is the footer.
        if (results != null && row > results.size() - 1) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        final SearchResult vehicle = results.get(row);
        NavigationEvent event = new NavigationEvent("SEARCH", "OPEN_VEHICLE_DETAILS");
        event.putParam(vehicle.getVid(), "vehicleId");
        // All result ids are passed along with the chosen one.
        event.putParam(SearchResult.toVidArray(results), "RESULTS_KEY");
        listener.onNavigate(event, ((BaseActivity) getActivity()));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // the footer row has no result behind it
        if (results == null || position > results.size() - 1) {
            return false;
        }
        final SearchResult vehicle = results.get(position);
        //do not show if we can't detect if it is already watched.
        getWatchListManager().getSearchResultWatchListStatus(vehicle, new IndexListener() {
            @Override
            public void onIndexChanged(final int status) {
                // The status arrives later, possibly after the activity has gone.
                if (!isActivityActive()) return;

                // No dialog is shown unless the status allows one of the two actions.
                if (!(j_2.canRemoveFromWatchList(status) || j_2.canAddToWatchList(status))) return;

                final MultiChoiceListDialogFragment dialog =
                        MultiChoiceListDialogFragment
                        .newInstance(getString(R.string.moreOptions));

                ArrayList<SelectOption> options = new ArrayList<>();
                // The dialog has exactly one option, worded from the status.
                String str = j_2.canRemoveFromWatchList(status) ? getString(R.string.removeFromWatchList)
                        : getString(R.string.addToWatchList);
                SelectOption item = new TextOption(str);
                options.add(item);

                // The single option's selection lands in onIndexChanged, whatever the index.
                dialog.showSingleChoice(getFragmentManager(), options, false, new SelectionCallback() {
                    @Override
                    public void onItemsChecked(boolean checked, int[] checkedPositions) {}

                    @Override
                    public void onIndexChanged(int position) {
                        if (j_2.canRemoveFromWatchList(status)) {
                            getWatchListManager().removeVehicle(vehicle.getVid());
                            // The row's own flag (the server's answer) reads as watched until cleared.
                            vehicle.setInWatchList(false);
                        } else {
                            WatchListManager watchListManager = getWatchListManager();
                            WatchListVehicle watchListVehicle = WatchListVehicle.fromVehicleData(vehicle);
                            // The watch-list cache is updated before the add task is started, ahead of
                            // the redraw below.
                            watchListManager.listCache.addId(watchListVehicle.getVid(), watchListManager.getPrivateLabelId());
                            watchListManager.execute(new AddToWatchListTask(watchListManager, watchListVehicle,
                                    VehicleArea.SEARCH_RESULTS));
                        }

                        // Redraws so the row reflects the changed watch state.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
        // The long press is consumed even though the dialog appears only after the status lookup
        // returns.
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fetches when the last visible row reaches the second-to-last result: with 25 results,
        // first 18 and 6 visible gives 24 >= 24. Nothing is fetched while loading or after
        // allLoaded.
        if (results != null && (firstVisibleItem + visibleItemCount >= results.size() - 1) &&
                !allLoaded && !loading) {
            // Set before fetching so that the next scroll events do not start another request.
            loading = true;
            footerProgressBar.setVisibility(View.VISIBLE);
            fetchPage(pageCallback);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case TOGGLE_MENU_ITEM_ID:
            	// Writes 1 when the stored mode reads true and 2 otherwise; refresh then
            	// redisplays the held results, and showResults passes the new mode to the adapter.
            	if (getPreferencesStore().isSearchResultsMode()) {
            		getPreferencesStore().setSearchResultsMode(1);
            	} else {
            		getPreferencesStore().setSearchResultsMode(2);
            	}
            	refresh();
                return true;
            case SORT_MENU_ITEM_ID:
                // Only one sort dialog at a time.
                if (!hasChildFragment("SORT_DIALOG_FRAGMENT_TAG")) {

                     // Pass over selected sort item if exists.
                     app.search2.SearchCriteria searchCriteriaWrapper = new app.search2.SearchCriteria(getString(R.string.sortBy));
                     AsyncCallbacks sortingCallbacks = new AsyncCallbacks(this, 12);
                     BasicCriteriaSelectionDialogFragment sortDialog = new BasicCriteriaSelectionDialogFragment(searchCriteriaWrapper, this.getSearchModel(), sortingCallbacks);

                      // Preselects the current sort choice when the criteria have one.
                      if (criteria != null && criteria.getCriteria("sort") != null) {
                         sortDialog.selectedItems = criteria.getCriteria("sort");
                      }

                      sortDialog.filterSettings = AppScreen.GLOBAL_SEARCH;
                      sortDialog.alternateOptions = getPartnerAppsProvider().isCanadianMarket();

                      sortDialog.show(getChildFragmentManager(), "SORT_DIALOG_FRAGMENT_TAG");

                }
                return true;
            case FILTER_MENU_ITEM_ID:
                trackFilterSelected();
                return true;
            case SAVE_MENU_ITEM_ID:
            	showSaveSearchDialog();
            	return true;
            default:
                return false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        sortItem.setVisible(true);

        // Sort is shown but only enabled while results are held.
        if (results == null || results.isEmpty()) {
            AppUtils.disableMenuItem(sortItem);
        } else {
            AppUtils.enableMenuItem(sortItem);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (listView != null) {
            outState.putParcelable("LIST_STATE", listView.onSaveInstanceState());
        }
        // Written under the same key the arguments use for the save-dialog request.
        outState.putInt("IS_SHOW_SAVING_DIALOG_KEY", showSavingDialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (listView != null) {
            // Kept in memory so that showResults can restore the position after resume.
            listState = listView.onSaveInstanceState();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only the top-level layout has the floating button; it is detached here and its parent is
        // remembered.
        if (isTopLevel()) {
            ViewGroup root = (ViewGroup) fab.getParent();
            if (root != null) {
                fabParent = root;
                root.removeView(fab);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reattaches only when the button is still detached and a parent was remembered; the
        // parent is then cleared.
        if (isTopLevel() && fab != null && fab.getParent() == null && fabParent != null) {
            fabParent.addView(fab);
        }
        fabParent = null;
    }

    /**
     * Handles pages after the first, appending them to the shown list; an error hides the list and
     * shows the error view instead.
     */
    public ResultListener<ArrayList<SearchResult>> pageCallback = new ResultListener<ArrayList<SearchResult>>() {
        @Override
        public void onSuccess(ServiceError errors) {
            if (!isActivityActive()) return;

            loading = false;
            footerProgressBar.setVisibility(View.GONE);
            showError(errors);
        }

        @Override
        public void onListLoaded(int totalCount, ArrayList<SearchResult> list) {
            if (!isActivityActive()) return;

            loading = false;
            footerProgressBar.setVisibility(View.GONE);
            // A null page stops further paging.
            if (list == null)
                allLoaded = true;

            if (list != null && list.size() > 0) {
                // A page shorter than pageSize (the criteria's, or the app's for a search without
                // criteria) means there is nothing more to fetch. Example: with
                // pageSize 25, a page of 10 sets allLoaded; a full page of 25 keeps paging on.
                if (list.size() < (criteria != null ? criteria.getNumberOfRecords() : getAppSettings().recordsPerPage)) {
                    allLoaded = true;
                }

                updateResultCount(list.size());

                // Appends in place; the adapter was given this list, so notifying it shows the new
                // rows.
                if (results != null) {
                    results.addAll(list);
                }
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Creates a fragment outside saved-search mode with no save-dialog request.
     */
    public static SearchResultsFragment newInstance(SearchCriteria criteria) {
        Bundle arguments = new Bundle();

        arguments.putSerializable("SEARCH_CRITERIA_KEY", criteria);

        SearchResultsFragment fragment = new SearchResultsFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Adds the saved-search flag to the arguments, which decides the location handling in
     * loadResults.
     */
    public static SearchResultsFragment newSavedInstance(SearchCriteria criteria, boolean isSavedSearchMode) {
        Bundle arguments = new Bundle();

        arguments.putSerializable("SEARCH_CRITERIA_KEY", criteria);
        arguments.putBoolean("IS_SAVED_SEARCH_MODE_KEY", isSavedSearchMode);

        SearchResultsFragment fragment = new SearchResultsFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Always in saved-search mode; isShowDialog becomes the initial showSavingDialog state, where
     * 1 opens the save dialog once results arrive.
     */
    public static SearchResultsFragment newSavedInstanceWithDialog(int isShowDialog,
                                                                   SearchCriteria criteria) {
    	 Bundle arguments = new Bundle();
         arguments.putSerializable("SEARCH_CRITERIA_KEY", criteria);
         arguments.putBoolean("IS_SAVED_SEARCH_MODE_KEY", true);
         arguments.putInt("IS_SHOW_SAVING_DIALOG_KEY", isShowDialog);

         SearchResultsFragment fragment = new SearchResultsFragment();
         fragment.setArguments(arguments);

         return fragment;
    }
}
