/*
 * Filters vehicles by process location, ignoring case. Both buildOptions and applyFilter
 * upper-case the location before comparing. buildOptions gathers the distinct upper-cased
 * non-empty locations, sorts them, keeps them as the index table, and returns one option per
 * location. setSelectedIndexes maps indices back to these upper-cased strings, and applyFilter
 * keeps only vehicles whose upper-cased location is selected.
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

public final class LocationFilter implements FilterCriteria, Serializable {

    /**
     * Holds upper-cased location strings only, because they come from uniqueLocations.
     */
    private ArrayList<String> selectedLocations = new ArrayList<String>();
    private ArrayList<String> uniqueLocations;

    @Override
    public int getName() {
        return R.string.filterByLocations;
    }

    @Override
    public int getId() {
        return 73464;
    }

    @Override
    public ArrayList<SelectOption> buildOptions(ArrayList<WatchListVehicle> items, Resources resources) {
        if (items == null) {
            return null;
        }
        //Unique list of create + sort
        ArrayList<String> uniqueLocations = new ArrayList<String>();
        for (WatchListVehicle item : items) {
            if (TextUtils.isEmpty(item.getProcessLocation())) {
                continue;
            }
            // Upper-casing merges "North" and "NORTH" into one option, "NORTH". toUpperCase() uses
            // the default locale, and applyFilter does the same, so both sides agree.
            if (!uniqueLocations.contains(item.getProcessLocation().toUpperCase())) {
                uniqueLocations.add(item.getProcessLocation().toUpperCase());
            }
        }
        // The sort runs on the upper-cased values, so options list alphabetically without regard
        // to the original case.
        Collections.sort(uniqueLocations);
        // The list is stored even when empty. Indices from setSelectedIndexes refer to this sorted
        // order.
        this.uniqueLocations = uniqueLocations;

        if (uniqueLocations.isEmpty()) {
            return null;
        }

        //Build filter options for unique locations
        ArrayList<String> locationNames = uniqueLocations;
        ArrayList<SelectOption> options = new ArrayList<SelectOption>();
        TextOption option;

        for (String location : locationNames) {
            option = new TextOption(location);
            // Both strings are already upper-cased here, so a plain contains is enough.
            if (selectedLocations.contains(location)) { //matches with old selected
                option.selected = true;
            } else {
                option.selected = false;
            }
            options.add(option);
        }

        return options;
    }

    /**
     * Apply filter by selected location
     *
     * @param items Vehicles
     */
    @Override
    public void applyFilter(ArrayList<WatchListVehicle> items) {
        if (selectedLocations.isEmpty()) {
            return;
        }
        int i;
        boolean remove;
        WatchListVehicle item;

        for (i = items.size() - 1; i >= 0; i--) {
            item = items.get(i);
            remove = true;
            // The null check guards toUpperCase. A null location is removed, and so is an empty
            // one, because empty strings never reach the selection.
            if (item.getProcessLocation() != null
                    && selectedLocations.contains(item.getProcessLocation().toUpperCase())) {
                remove = false;
            }
            if (remove) {
                items.remove(i);
            }
        }
    }

    @Override
    public boolean isActive() {
        return !selectedLocations.isEmpty();
    }

    @Override
    public void setSelectedIndexes(int[] selectedIndices) {
        selectedLocations.clear();
        if (selectedIndices == null) {
            return;
        }
        for (int i = 0; i <= selectedIndices.length - 1; i++) {
            // Indices must fall within uniqueLocations from the last buildOptions.
            selectedLocations.add(uniqueLocations.get(selectedIndices[i]));
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getSelectedLocations() {
        return selectedLocations;
    }

    /**
     * Reset filter settings for selecting again
     */
    @Override
    public void reset() {
        // After reset, buildOptions must run again before setSelectedIndexes.
        uniqueLocations = null;
        selectedLocations.clear();
    }

    @Override
    public int getEmptyMessage() {
        return R.string.noLocationsToFilter;
    }
}
