/*
 * Shows the watch-list sort and filter screen as an expandable list and hands the edited filters
 * back to the hosting activity. onCreateView unpacks the arguments from newInstanceWithArguments,
 * and onStart builds the rows from the sort options and the six filters at list positions 0 to 5.
 * Taps go to FilterClickListener, whose dialogs report back through the sort and filter listeners
 * that call saveSelectedSort and updateRowValue. The sort index is kept in default shared
 * preferences under sortOrderKey, and each onPause puts the filter list into the activity's
 * result.
 */
package app.watchlist3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import app.callbacks3.PartnerDrawerFragment;
import app.image.ListingGroupAdapter;
import app.screens.AppScreen;
import app.screens.ScreenName;
import app.search2.SearchCriteria;
import app.search2.SelectionType;
import app.util.AppUtils;
import filter.FilterCriteria;
import filter.AuctionChannelFilter;
import filter.DateFilter;
import filter.SaleDateFilter;
import filter.LaneFilter;
import filter.LocationFilter;
import filter.SellerFilter;
import filter.StateFilter;
import selectoption.SelectOption;
import ui.listitem.SubtitleItem;
import watchlist.WatchListVehicle;

public class WatchListFilterFragment extends PartnerDrawerFragment {

    public final static String TAG = WatchListFilterFragment.class.getCanonicalName();
    /**
     * Sort choices; onStart and the reset action rewrite their selected flags from the stored
     * index.
     */
    public ArrayList<SelectOption> sortOptions;
    /**
     * Index the reset action selects; it must be a valid index into sortOptions for the get there.
     */
    public int defaultSort;
    public SharedPreferences preferences;
    /**
     * Preference key, supplied by the caller, under which saveSelectedSort stores the index.
     */
    public String sortOrderKey;
    /**
     * Read by position as location, auction channel, state, lane, seller, then a SaleDateFilter or
     * DateFilter; onStart and FilterSelectionListener cast by these positions.
     */
    public ArrayList<FilterCriteria> filters;
    /**
     * Source for the options that each filter dialog builds.
     */
    public ArrayList<WatchListVehicle> vehicles;
    /**
     * Row models kept so the listeners and reset can change their subtitles; they are null until
     * onStart builds the rows.
     */
    public SearchCriteria locationRow, sortRow, auctionChannelRow, stateRow, laneRow, sellerRow, dateRow;
    public ListingGroupAdapter adapter;
    /**
     * Set to true in onStart once the activity is active; the invalidateOptionsMenu call there
     * makes onCreateOptionsMenu add the reset item.
     */
    public boolean showReset;
    public ArrayList<SearchCriteria> rows;
    public ProgressBar progressBar;
    public ExpandableListView listView;
    /**
     * Index into sortOptions of the current sort, kept in step with the stored preference by
     * saveSelectedSort.
     */
    public int selectedSort;

    /**
     * Changes only the row's subtitle, then asks the adapter to redraw; before onStart creates the
     * adapter the text is set but nothing redraws.
     */
    public static void updateRowValue(final WatchListFilterFragment f, final SearchCriteria row, final String value) {
        row.getItem().setSubtitleText(value);
        if (f.adapter != null)
            f.adapter.notifyDataSetChanged();
    }

    public static WatchListFilterFragment newInstance() {
        return new WatchListFilterFragment();
    }

    /**
     * The lists travel as Serializable arguments, and onCreateView reads them back under the same
     * keys.
     */
    public static WatchListFilterFragment newInstanceWithArguments(
            final ArrayList<SelectOption> sortOptions,
            final String sortOrderKey,
            final int defaultSort,
            final ArrayList<FilterCriteria> filters,
            final ArrayList<WatchListVehicle> vehicles) {
        final Bundle args = new Bundle();
        args.putSerializable("SORT_ITEMS_KEY", sortOptions);
        args.putSerializable("FILTERS_KEY", filters);
        args.putSerializable("WATCH_LIST_SORT_ORDER_KEY", sortOrderKey);
        args.putSerializable("ALL_VEHICLES_KEY", vehicles);
        args.putInt("DEFAULT_SORT_ORDER_KEY", defaultSort);
        final WatchListFilterFragment watchListFilterFragment = new WatchListFilterFragment();
        watchListFilterFragment.setArguments(args);
        return watchListFilterFragment;
    }

    @Override
    public final AppScreen getAnalyticsAppScreen() {
        return AppScreen.WATCH_LIST;
    }

    /**
     * The field updates at once, while apply writes the preference asynchronously. Preferences are
     * fetched on first use through getContext, so the fragment must be attached.
     */
    public final void saveSelectedSort(final int index) {
        selectedSort = index;
        if (preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(sortOrderKey, index);
        editor.apply();
    }

    // Stores the index of the first selected option, or the list size if none is selected.
    public final void selectInitialSort(final ArrayList<SelectOption> sortOptions) {
        // For example, flags false, true, false give 1, and three options that are all unselected
        // give 3.
        int idx = 0;
        for (SelectOption option : sortOptions) {
            if (option.isSelected()) break;
            idx += 1;
        }
        saveSelectedSort(idx);
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.WATCH_LIST_SORT_FILTER;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the reset item cannot appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (!isActivityActive()) return;
        super.onCreateOptionsMenu(menu, inflater);
        // The id Menu.FIRST + 99 is what onOptionsItemSelected matches for the reset action.
        if (showReset)
            menu.add(Menu.FIRST, Menu.FIRST + 99, 1, getString(R.string.resetWatchList))
                .setIcon(R.drawable.ic_action_discard)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View v = inflater.inflate(R.layout.fragment_watch_list_filter, container, false);
        progressBar = v.findViewById(R.id.progress);
        listView = v.findViewById(R.id.expandableListView);
        // Without arguments, as with newInstance, the lists stay null, so onStart builds no rows
        // and no adapter. selectInitialSort runs after sortOrderKey is read, so the first index is
        // stored under the caller's key.
        if (getArguments() != null) {
            sortOptions = ListUtils.filterSortOptions(getArguments() != null ? getArguments().getSerializable("SORT_ITEMS_KEY") : null);
            sortOrderKey = (String) getArguments().getSerializable("WATCH_LIST_SORT_ORDER_KEY");
            selectInitialSort(sortOptions);
            defaultSort = getArguments().getInt("DEFAULT_SORT_ORDER_KEY");
            filters = ListUtils.filterCriteria(getArguments() != null ? getArguments().getSerializable("FILTERS_KEY") : null);
            vehicles = ListUtils.filterVehicles(getArguments() != null ? getArguments().getSerializable("ALL_VEHICLES_KEY") : null);
        }
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        // Reset returns early when either list is missing or empty. Otherwise it stores and shows
        // the default sort, resets every filter and clears all six filter subtitles before one
        // redraw.
        if (itemId == Menu.FIRST + 99) {
            if (sortOptions == null || sortOptions.isEmpty() || filters == null || filters.isEmpty())
                return true;
            // reset sort
            saveSelectedSort(defaultSort);
            // select the default sort option
            for (SelectOption so : sortOptions)
                so.setSelected(false);
            final SelectOption so = sortOptions.get(defaultSort);
            so.setSelected(true);
            final String text = so.getText();
            // Subtitles are set directly here instead of through updateRowValue, so the adapter is
            // notified once at the end rather than per row.
            sortRow.getItem().setSubtitleText(text);
            // reset filters
            for (FilterCriteria filter : filters)
                filter.reset();
            locationRow.getItem().setSubtitleText("");
            auctionChannelRow.getItem().setSubtitleText("");
            stateRow.getItem().setSubtitleText("");
            laneRow.getItem().setSubtitleText("");
            sellerRow.getItem().setSubtitleText("");
            dateRow.getItem().setSubtitleText("");
            if (adapter != null)
                adapter.notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        final Activity activity = getActivity();
        if (activity != null) {
            // Each pause reports the current filter list, including selections made in the
            // dialogs, as the activity's OK result.
            final Intent intent = new Intent().putExtra("WATCH_LIST_WATCHING_FILTERS_KEY", filters);
            activity.setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarSubtitle(getString(R.string.filter));
    }

    @Override
    public void onStart() {
        super.onStart();
        getSessionStore().init(getContext(), getPartnerAppsProvider().privateLabel);
        if (isActivityActive()) {
            showReset = true;
            // Rows are rebuilt on every start, so their subtitles show the filters' current
            // selections.
            if (sortOptions != null && !sortOptions.isEmpty() && filters != null && !filters.isEmpty()) {
                rows = new ArrayList<>();
                // Rows are added as header, sort, header, location, auction channel, state, lane,
                // seller and date, the order that FilterClickListener's child positions 0 to 8
                // assume.
                rows.add(new SearchCriteria(new SubtitleItem(R.layout.quick_search_criteria_header, getString(R.string.sortBy)), "N/A", null, null));
                // The options' selected flags are synced to the saved sort index each start.
                // selectedSort must be a valid index for the get below.
                for (int i = 0; i < sortOptions.size(); i++)
                    sortOptions.get(i).setSelected(i == selectedSort);
                rows.add(sortRow = new SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.sortBy), sortOptions.get(selectedSort).getText()), "sort", SelectionType.SINGLE_SELECTION, ScreenName.SORT_BY));
                rows.add(new SearchCriteria(new SubtitleItem(R.layout.quick_search_criteria_header, getString(R.string.filter)), "N/A", null, null));
                rows.add(locationRow = new SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.sortFilterLocation), ListUtils.joinNames((((LocationFilter) filters.get(0)).getSelectedLocations()))), "pao", SelectionType.CUSTOM_SELECTION, ScreenName.LOCATION));
                rows.add(auctionChannelRow = new SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.sortFilterAuctionChannel), ListUtils.joinNames(((AuctionChannelFilter) filters.get(1)).getSelectedChannels())), "auch", SelectionType.MULTIPLE_SELECTION, ScreenName.AUCTION_CHANNEL));
                rows.add(stateRow = new SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.sortFilterState), ListUtils.joinNames(((StateFilter) filters.get(2)).getSelectedStates())), "div", SelectionType.MULTIPLE_SELECTION, ScreenName.STATE));
                rows.add(laneRow = new SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.sortFilterLane), ListUtils.joinNames(((LaneFilter) filters.get(3)).getSelectedLanes())), "lbln", SelectionType.MULTIPLE_SELECTION, ScreenName.LANE));
                rows.add(sellerRow = new SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.sortFilterSeller), ListUtils.joinNames(((SellerFilter) filters.get(4)).getSelectedSellers())), "sl", SelectionType.MULTIPLE_SELECTION, ScreenName.SELLER));
                final ScreenName screenName = ScreenName.AUCTION_DATE;
                final SelectionType selectionType = SelectionType.MULTIPLE_SELECTION;
                // The date row's label depends on the sixth filter's type: sale end date for
                // SaleDateFilter, purchase date for DateFilter. Both share the same key, selection
                // type and screen name.
                if (filters.get(5) instanceof SaleDateFilter) {
                    dateRow = new SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.sortFilterSaleEndDate), ListUtils.joinNames((((SaleDateFilter) filters.get(5)).getSelectedDateStrings()))), "rlad", selectionType, screenName);
                } else if (filters.get(5) instanceof DateFilter) {
                    dateRow = new SearchCriteria(new SubtitleItem(R.layout.list_view_subtitle_row_item, getString(R.string.sortFilterPurchaseDate), ListUtils.joinNames(((DateFilter) filters.get(5)).getSelectedDates())), "rlad", selectionType, screenName);
                }
                rows.add(dateRow);
            }
            // An adapter is made only when rows exist; without one the list is left without an
            // adapter, but the progress bar is still hidden.
            if (rows != null)
                adapter = new ListingGroupAdapter(getActivity(), LayoutInflater.from(getActivity()), rows);
            if (adapter != null) {
                listView.setAdapter(adapter);
                listView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
                listView.setVisibility(View.VISIBLE);
                AppUtils.fadeIn(listView);
                // The group indicator sits between 50 dp and 10 dp from the display's right edge.
                // If those convert to 150 and 30 pixels, a 1080-pixel-wide display places it
                // between 930 and 1050.
                final DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                final int width = metrics.widthPixels;
                listView.setIndicatorBoundsRelative(
                        width - AppUtils.dpToPx(50, getActivity()),
                        width - AppUtils.dpToPx(10, getActivity()));
                // Only group 0 is expanded, so its rows show without a tap.
                listView.expandGroup(0);
                listView.setOnChildClickListener(new app.watchlist3.FilterClickListener(this));
            }
            progressBar.setVisibility(View.GONE);
            // Rebuilds the options menu now that showReset is true, which adds the reset item.
            getActivity().invalidateOptionsMenu();
        }
    }
}
