/*
 * Receives the result of a filter's multi-choice dialog, stores the checked indexes on that filter
 * and refreshes the matching row's subtitle in the fragment. The row is picked by the filter's id.
 * The names shown are read from the filter at a fixed position, 0 to 5, in the fragment's filter
 * list, the same positions onStart uses when it builds the rows. Single-choice results and index
 * changes are ignored; SortSelectionListener handles the sort picker.
 */
package app.watchlist3;

import filter.FilterCriteria;
import filter.AuctionChannelFilter;
import filter.DateFilter;
import filter.SaleDateFilter;
import filter.LaneFilter;
import filter.LocationFilter;
import filter.SellerFilter;
import filter.StateFilter;

import app.selection.SelectionCallback;

public final class FilterSelectionListener implements SelectionCallback {
    public final app.watchlist3.WatchListFilterFragment f;
    /**
     * The criterion the dialog was opened for; each confirmed pick replaces its selected indexes.
     */
    public final FilterCriteria filter;

    public FilterSelectionListener(final app.watchlist3.WatchListFilterFragment watchListFilterFragment, final FilterCriteria type) {
        f = watchListFilterFragment;
        filter = type;
    }

    @Override
    public void onItemsChecked(boolean singleChoiceDialog, int[] indexes) {
        // This listener serves only multi-choice dialogs, so a single-choice result returns before
        // touching the filter.
        if (singleChoiceDialog) return;
        filter.setSelectedIndexes(indexes);
        // Ids 87465 and 76453 both write to the date row, reading names through SaleDateFilter or
        // DateFilter respectively. Any other id keeps the new indexes but changes no row text.
        if (filter.getId() == 73464)
            WatchListFilterFragment.updateRowValue(f, f.locationRow, ListUtils.joinNames(((LocationFilter) f.filters.get(0)).getSelectedLocations()));
        else if (filter.getId() == 30098)
            WatchListFilterFragment.updateRowValue(f, f.auctionChannelRow, ListUtils.joinNames(((AuctionChannelFilter) f.filters.get(1)).getSelectedChannels()));
        else if (filter.getId() == 76523)
            WatchListFilterFragment.updateRowValue(f, f.stateRow, ListUtils.joinNames(((StateFilter) f.filters.get(2)).getSelectedStates()));
        else if (filter.getId() == 12987)
            WatchListFilterFragment.updateRowValue(f, f.laneRow, ListUtils.joinNames(((LaneFilter) f.filters.get(3)).getSelectedLanes()));
        else if (filter.getId() == 39475)
            WatchListFilterFragment.updateRowValue(f, f.sellerRow, ListUtils.joinNames(((SellerFilter) f.filters.get(4)).getSelectedSellers()));
        else if (filter.getId() == 87465)
            WatchListFilterFragment.updateRowValue(f, f.dateRow, ListUtils.joinNames(((SaleDateFilter) f.filters.get(5)).getSelectedDateStrings()));
        else if (filter.getId() == 76453)
            WatchListFilterFragment.updateRowValue(f, f.dateRow, ListUtils.joinNames(((DateFilter) f.filters.get(5)).getSelectedDates()));
    }

    @Override
    public void onIndexChanged(int which) {

    }
}
