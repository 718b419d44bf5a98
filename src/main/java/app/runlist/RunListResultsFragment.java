/*
 * Shows search results for one sale date and lane, layered on SearchResultsFragment. newInstance
 * packs the criteria, location, sale date, lane and deeplink flag into arguments. onCreateView
 * reads them back and turns the sale date id into saleDateText, which every lane title is built
 * from. The filter bar lets the user pick or clear a saved filter. Each change saves the filters'
 * enabled state, resets hasResults and reloads, and getSearchFilters exposes the current choice. A
 * custom "more" menu provider replaces the base sort, save, search and toggle items, which
 * onPrepareOptionsMenu hides. onResume re-renders when the list/card preference changed since the
 * adapter was built.
 */
package app.runlist;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;

import androidx.core.internal.view.SupportMenuItem;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import app.base3.BaseActivity;
import app.dispatch.DispatchCallback;
import app.results.ResultActionCallback;
import app.runlist2.SearchResultsAdapter;
import app.search.LoadRunListFiltersTask;
import app.search.SaveRunListFilterTask;
import app.search.SearchManager;
import app.search.base.SearchCriteria;
import app.search.model.SearchAuctionSaleDate;
import app.search.model.SearchLiveBlockLane;
import app.search.model.SearchVirtualSaleLocation;
import app.search2.SearchResultsFragment;
import app.search3.SearchResultAdapter;
import app.search4.RunListFilterCriteria;
import app.ui.listener.ClickDispatcher;
import app.ui.menu.SelectableMenuProvider;
import auction.result.SearchResult;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.navigation.controllers.events.NavigationEvent;
import com.valnevex.marketplace.ui.fragments.runlist.views.RunListFiltersView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RunListResultsFragment extends SearchResultsFragment implements ResultActionCallback, SelectableMenuProvider.MenuSelectionListener  {

    public static final String TAG = RunListResultsFragment.class.getCanonicalName();

    /**
     * This is returned from getSearchFilters. It is set by onFilterSelected and cleared to null by
     * onClearFilter.
     */
    public RunListFilterCriteria mSelectedFilter;
    /**
     * While true, showResults reveals the filter bar even when the results list is null.
     */
    public boolean mFilterApplied;
    public RunListFiltersView mFiltersView;

    public SearchLiveBlockLane lane;
    public SearchAuctionSaleDate saleDate;
    public SearchVirtualSaleLocation location;
    /**
     * Holds the view-mode preference as of the last adapter build or re-render. onResume compares
     * the current preference against it.
     */
    public boolean lastViewModeFull;
    public Button joinLiveSaleButton;
    public boolean fromDeeplink;
    public SearchResultsAdapter resultsAdapter;
    /**
     * Set once in onCreateView and used as the leading part of every lane title.
     */
    public String saleDateText;

    public SelectableMenuProvider moreMenu;

    /**
     * Both receivers are stored here so CallbackDispatcher can unregister the previous one before
     * registering a new one.
     */
    public AddWatchReceiver addWatchReceiver;
    public RemoveWatchReceiver removeWatchReceiver;

    /**
     * The argument keys here must match those read in onCreateView.
     */
    public static RunListResultsFragment newInstance(SearchCriteria criteria, SearchVirtualSaleLocation location, SearchAuctionSaleDate saleDate, SearchLiveBlockLane lane, boolean fromDeeplink) {
        Bundle args = new Bundle();
        args.putSerializable("SEARCH_CRITERIA_KEY", criteria);
        args.putSerializable("RUN_LIST_LOCATION_KEY", location);
        args.putSerializable("RUN_LIST_SALE_DATE_KEY", saleDate);
        args.putSerializable("RUN_LIST_LANE_KEY", lane);
        args.putBoolean("RUN_LIST_FROM_DEEPLINK_KEY", fromDeeplink);

        RunListResultsFragment fragment = new RunListResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final SearchResultAdapter createAdapter() {
        // The mode is recorded before the adapter is built, so onResume does not re-render
        // needlessly for the same mode.
        lastViewModeFull = getPreferencesStore().isSearchResultsMode();
        // lane must already be set, which onCreateView does from the arguments. The flag before
        // this passes true only when lane's name equals the allLanes string.
        resultsAdapter = new SearchResultsAdapter(getActivity(), getVehicleSyncManager(), getWatchListManager(), getNoteStore(), results, getLinkHelper(), lastViewModeFull, !getPartnerAppsProvider().isCanadianMarket(), getPartnerAppsProvider().isCanadianMarket(),
                lane.getName().equals(getString(R.string.allLanes)),
                this);
        return resultsAdapter;
    }

    /**
     * Overridden as a no-op, so no refresh listener is registered for this screen.
     */
    @Override
    public final void registerRefreshListener() {}

    @Override
    public final RunListFilterCriteria getSearchFilters(){
        return mSelectedFilter;
    }

    @Override
    public final void refresh() {
        // A refresh reloads the saved filter list through DispatchCallback(this, 11) rather than
        // re-running the search directly.
        SearchManager searchManager = getSearchModel();
        searchManager.execute(new LoadRunListFiltersTask(
                searchManager,
                new DispatchCallback(this, 11)
        ));
    }

    @Override
    public final void showResults(ArrayList<SearchResult> searchResults) {
        super.showResults(searchResults);
        // The filter bar is only ever made visible here, never hidden. It first appears after the
        // first result callback or once a filter has been applied.
        if(searchResults != null || mFilterApplied) {
            mFiltersView.setVisibility(View.VISIBLE);
        }

        // For example, five results on a lane whose isJoin is false show the button only when the
        // screen was opened from a deeplink. An empty list never shows it.
        if(searchResults != null && !searchResults.isEmpty() && lane != null && (lane.isJoin() || fromDeeplink)) {
            joinLiveSaleButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void showNoResults() {

        // format title based on lane data
        if(saleDate != null && lane != null) {
            setTitleForLane();
        } else {
            super.showNoResults();
        }
    }

    @Override
    public final void showResultCount() {

        // format title based on lane data
        if(saleDate != null && lane != null) {
            setTitleForLaneWithCount();
        } else {
            super.showResultCount();
        }
    }

    @Override
    public final void showTitle() {

        // set subtitle to location name
        if(location != null) {
            setActionBarSubtitle(location.getName2());
        } else {
            setActionBarSubtitle(getString(R.string.search));
        }

        // set title to lane info
        if (saleDate != null && lane != null) {
            // format title based on lane data
            if (hasResults) {
                // With hasResults set but no records, the lane title is left unchanged instead of
                // showing a count of zero.
                if (results != null && !results.isEmpty() && numberOfRecords > 0) {
                    setTitleForLaneWithCount();
                }
            } else {
                setTitleForLane();
            }
        } else {
            if (hasResults) {
                if (results != null && !results.isEmpty() && numberOfRecords > 0) {
                    // Without a sale date and lane, only a found-results title with the record
                    // count is set, and nothing is set when there are no results.
                    setActionBarTitle(getString(R.string.foundResults, numberOfRecords));
                }
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if(!isActivityActive()) {
            return;
        }

        super.onCreateOptionsMenu(menu, inflater);

        // Item 500 opens the provider, whose option ids are 100 for sort, 300 for save and 400 for
        // view.
        MenuItem moreItem = menu.add(Menu.NONE, 500, Menu.NONE, getString(R.string.more)).setIcon(R.drawable.ic_more);
        moreItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        moreMenu = new SelectableMenuProvider(getActivity());
        moreMenu.addOption(100, R.string.sort, R.drawable.ic_action_sort_runlist);
        moreMenu.addOption(300, R.string.save, R.drawable.ic_action_save);
        int viewIcon;
        int viewTitle;
        // The view option's label and icon follow the stored preference at the time the menu is
        // built.
        if(getPreferencesStore().isSearchResultsMode()) {
            viewIcon = R.drawable.ic_view_mode_full_details;
            viewTitle = R.string.card_view;
        } else {
            viewIcon = R.drawable.ic_view_mode_classic;
            viewTitle = R.string.list_view;
        }
        moreMenu.addOption(400, viewTitle, viewIcon);
        // The listener is cleared in onDestroy, so the provider stops calling back into this
        // fragment.
        moreMenu.selectionListener = this;
        // The provider is attached only if the item is a SupportMenuItem. Otherwise the more item
        // has no action provider.
        if (moreItem instanceof SupportMenuItem) {
            ((SupportMenuItem) moreItem).setSupportActionProvider(moreMenu);
        }
    }

    public final RunListFiltersView.FilterListener mFilterListener = new RunListFiltersView.FilterListener() {


        @Override
        public final void onClearFilter() {
            // Any active filter is first disabled and saved, so it does not stay enabled in
            // storage after clearing.
            if(mSelectedFilter != null) {
                mFilterApplied = false;
                mSelectedFilter.setEnabled(false);
                SearchManager searchManager = getSearchModel();
                searchManager.execute(new SaveRunListFilterTask(
                        searchManager,
                        mSelectedFilter
                ));
                mSelectedFilter = null;
            }
            // hasResults is reset before reloading, so showTitle falls back to the lane title
            // without a count until new results arrive.
            mFilterApplied = true;
            hasResults = false;
            reloadResults();
        }

        @Override
        public final void onFiltersSelected() {
            NavigationEvent navigationEvent = new NavigationEvent("RUN_LIST", "FILTERS_SELECTED");
            listener.onNavigate(navigationEvent, (BaseActivity) getActivity());
        }

        @Override
        public final void onFilterSelected(RunListFilterCriteria criteria) {
            // The comparison is by reference. Reselecting the same object skips the disable step
            // and only saves it as enabled again.
            if(mSelectedFilter != null && criteria != mSelectedFilter) {
                mSelectedFilter.setEnabled(false);
                SearchManager searchManager = getSearchModel();
                searchManager.execute(new SaveRunListFilterTask(
                        searchManager,
                        mSelectedFilter
                ));
            }
            // Two saves may be queued in order: disabling the old filter, then enabling the new
            // one.
            criteria.setEnabled(true);
            SearchManager searchManager = getSearchModel();
            searchManager.execute(new SaveRunListFilterTask(
                    searchManager,
                    criteria
            ));
            mSelectedFilter = criteria;
            mFilterApplied = true;
            hasResults = false;
            reloadResults();
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.runlist_search_results_fragment_layout, container, false);

        View footerView = inflater.inflate(R.layout.list_view_footer_layout, null);

        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        listView = (ListView) view.findViewById(R.id.listView);
        // The footer holds footerProgressBar, which is found inside the footer view rather than
        // the main layout.
        listView.addFooterView(footerView);
        mFiltersView = (RunListFiltersView) view.findViewById(R.id.filterView);
        mFiltersView.setListener(mFilterListener);
        // The filter bar starts hidden and is shown by showResults.
        mFiltersView.setVisibility(View.GONE);
        joinLiveSaleButton = view.findViewById(R.id.join_live_sale_btn);
        // joinClickListener is a field initializer, so it already exists when onCreateView runs.
        joinLiveSaleButton.setOnClickListener(joinClickListener);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footerProgressBar);

        Bundle args = getArguments();
        if(args != null) {
            criteria = (SearchCriteria) args.getSerializable("SEARCH_CRITERIA_KEY");
            location = (SearchVirtualSaleLocation) args.getSerializable("RUN_LIST_LOCATION_KEY");
            saleDate = (SearchAuctionSaleDate) args.getSerializable("RUN_LIST_SALE_DATE_KEY");
            lane = (SearchLiveBlockLane) args.getSerializable("RUN_LIST_LANE_KEY");
            fromDeeplink = args.getBoolean("RUN_LIST_FROM_DEEPLINK_KEY");
        }

        // saleDate must be non-null here, and its id must be a decimal millisecond count, or
        // parseLong throws.
        String saleDateStr = saleDate.getSaleDateId();

        // The date is formatted in the device's default time zone. For example, "86400000" gives
        // 1970.01.02 under UTC, and Locale.ENGLISH keeps the digits ASCII.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
        saleDateText = simpleDateFormat.format(new Date(Long.parseLong(saleDateStr)));

        // fast scroll only when a lane other than "-9999" is selected
        listView.setFastScrollEnabled(
                criteria != null &&
                criteria.getSecondaryCriteria() != null &&
                criteria.getSecondaryCriteria().get("lbln") != null &&
                !criteria.getSecondaryCriteria().get("lbln").equals("-9999")
        );

        return view;
    }

    /**
     * Clicks on the join button are handled through ClickDispatcher with selector 23.
     */
    public final ClickDispatcher joinClickListener = new ClickDispatcher(this, 23);

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if(moreMenu != null) {
            // The provider can outlive the fragment, so its listener is dropped here.
            moreMenu.selectionListener = null;
        }

    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // consume the long click without doing anything
        return true;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Hide default menu actions
        searchItem.setVisible(false);
        sortItem.setVisible(false);
        saveItem.setVisible(false);
        toggleItem.setVisible(false);
    }

    /**
     * The provider's options are never shown as checkable or checked, and all of them stay
     * enabled.
     */
    @Override
    public final boolean isCheckable() {
        return false;
    }

    @Override
    public final boolean isOptionChecked(int optionId) {
        return false;
    }

    @Override
    public final boolean isOptionEnabled(int optionId) {
        return true;
    }

    /**
     * Returning false leaves direct menu item clicks unconsumed by this fragment.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // If the preference matches the mode already rendered, nothing is redrawn.
        boolean viewModeIsFull = getPreferencesStore().isSearchResultsMode();
        if (lastViewModeFull == viewModeIsFull) {
            return;
        }

        // The current results are re-rendered with the new mode before the new mode is recorded
        // below.
        showResults(results);

        lastViewModeFull = viewModeIsFull;
    }

    public final SpannableString styleLaneText(String text) {

        SpannableString spannableString3 = new SpannableString(text);
        // Callers always put the lane word followed by the lane name in the text, so the index is
        // found, and only the name after the lane word is styled. For the text "X on Lane 12" with
        // name "12", start is 10 and end is 12.
        String laneLabel = getString(R.string.lane) + " ";
        int startIndex = spannableString3.toString().lastIndexOf(laneLabel + lane.getName()) + laneLabel.length();
        int endIndex = startIndex + lane.getName().length();

        // Without a context, the text is returned with no styling spans.
        if(getContext() != null) {
            spannableString3.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString3.setSpan(new ForegroundColorSpan(Color.WHITE), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString3;

    }

    public final void setTitleForLane() {

        // The title takes one of three forms. With no event id it is the date alone. A lane named
        // OTHER, in any case, gives the date plus the "other" string. Any other lane gives the
        // date, "on", the lane word and the styled lane name.
        if(lane.getEventId() == null) {
            setActionBarTitle(saleDateText);
        } else if(lane.getName().equalsIgnoreCase("OTHER")) {
            setActionBarTitle(String.format("%s %s", saleDateText, getString(R.string.other)));
        } else {
            SpannableString titleWitLaneStyled = styleLaneText(String.format("%s %s %s %s", saleDateText, getString(R.string.on), getString(R.string.lane), lane.getName()));
            setActionBarSpannedTitle(titleWitLaneStyled);
        }
    }

    public final void setTitleForLaneWithCount() {
        if(lane.getEventId() == null) {
            // For example, 42 records give the sale date followed by " (42)".
            setActionBarTitle(String.format(Locale.ENGLISH, "%s (%d)",saleDateText,numberOfRecords));
        } else if(lane.getName().equalsIgnoreCase("OTHER")) {
            setActionBarTitle(String.format(Locale.ENGLISH, "%s %s (%d)",saleDateText, getString(R.string.other), numberOfRecords));
        } else {
            // The count comes after the lane name. For lane "12" with 12 records, lastIndexOf
            // still finds "Lane 12" and styles the name, not the count.
            SpannableString titleWitLaneStyled = styleLaneText(String.format(Locale.ENGLISH, "%s %s %s %s (%d)",saleDateText,getString(R.string.on), getString(R.string.lane), lane.getName(), numberOfRecords));
            setActionBarSpannedTitle(titleWitLaneStyled);
        }
    }


}
