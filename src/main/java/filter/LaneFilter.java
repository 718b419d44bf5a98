/*
 * Filters vehicles by the lane string from getLiveBlockLaneNumberOrRunListLane. buildOptions
 * gathers the distinct non-empty lanes, sorts them, keeps them as the index table, and returns one
 * option per lane, re-marking earlier selections. setSelectedIndexes maps picked indices back to
 * lane strings, and applyFilter keeps only vehicles whose lane equals a selected one.
 */
package filter;

import android.content.res.Resources;
import android.text.TextUtils;

import com.valnevex.marketplace.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import selectoption.SelectOption;
import selectoption.TextOption;
import filter.FilterCriteria;
import watchlist.WatchListVehicle;

public final class LaneFilter implements FilterCriteria, Serializable {

    /**
     * Holds selected lane strings exactly as they appear on the vehicles.
     */
    private ArrayList<String> selectedLanes = new ArrayList<String>();
    private ArrayList<String> uniqueLanes;

    @Override
    public int getName() {
        return R.string.filterByLane;
    }

    @Override
    public int getId() {
        return 12987;
    }

    @Override
    public ArrayList<SelectOption> buildOptions(ArrayList<WatchListVehicle> items, Resources resources) {
        if (items == null) {
            return null;
        }
        //Unique list of create + sort
        ArrayList<String> uniqueLanes = new ArrayList<String>();
        for (WatchListVehicle item : items) {
            // Vehicles with a null or empty lane add no option.
            if (TextUtils.isEmpty(item.getLiveBlockLaneNumberOrRunListLane())) {
                continue;
            }
            // The match is exact and case-sensitive, so lanes that differ only in case become
            // separate options.
            if (!uniqueLanes.contains(item.getLiveBlockLaneNumberOrRunListLane())) {
                uniqueLanes.add(item.getLiveBlockLaneNumberOrRunListLane());
            }
        }
        // Sorting is plain String order, so "10" sorts before "9".
        Collections.sort(uniqueLanes);
        // The list is stored even when empty. Indices from setSelectedIndexes refer to this sorted
        // order.
        this.uniqueLanes = uniqueLanes;

        // A null return, rather than an empty list, tells the caller there is nothing to offer.
        if (uniqueLanes.isEmpty()) {
            return null;
        }

        //Build filter options for unique lanes
        ArrayList<String> laneNames = uniqueLanes;
        ArrayList<SelectOption> options = new ArrayList<SelectOption>();
        TextOption option;

        for (String lane : laneNames) {
            option = new TextOption(lane);
            if (selectedLanes.contains(lane)) { //matches with old selected
                option.selected = true;
            } else {
                option.selected = false;
            }
            options.add(option);
        }

        return options;
    }

    /**
     * Apply filter by selected lanes
     *
     * @param items Vehicles
     */
    @Override
    public void applyFilter(ArrayList<WatchListVehicle> items) {
        if (selectedLanes.isEmpty()) {
            return;
        }
        int i;
        boolean remove;
        WatchListVehicle item;

        // Walking backwards keeps the indices of unvisited items stable as entries are removed.
        for (i = items.size() - 1; i >= 0; i--) {
            item = items.get(i);
            remove = true;
            // Selected lanes are all non-empty, so while the filter is active a vehicle with a
            // null or empty lane never matches and is removed.
            if (selectedLanes.contains(item.getLiveBlockLaneNumberOrRunListLane())) {
                remove = false;
            }
            if (remove) {
                items.remove(i);
            }
        }
    }

    @Override
    public boolean isActive() {
        return !selectedLanes.isEmpty();
    }

    @Override
    public void setSelectedIndexes(int[] selectedIndices) {
        selectedLanes.clear();
        if (selectedIndices == null) {
            return;
        }
        for (int i = 0; i <= selectedIndices.length - 1; i++) {
            // Indices must fall within uniqueLanes from the last buildOptions.
            selectedLanes.add(uniqueLanes.get(selectedIndices[i]));
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getSelectedLanes() {
        return selectedLanes;
    }

    /**
     * Reset filter settings for selecting again
     */
    @Override
    public void reset() {
        // After reset, buildOptions must run again before setSelectedIndexes.
        uniqueLanes = null;
        selectedLanes.clear();
    }

    @Override
    public int getEmptyMessage() {
        return R.string.noLanesToFilter;
    }
}
