/*
 * Filters watch-list vehicles by auction channel, using three fixed channel labels read from
 * string resources rather than values taken from the vehicles. buildOptions must run first. It
 * caches the labels, turns them into the option list, and re-marks labels that were already
 * selected. setSelectedIndexes maps the picked indices back to those labels. applyFilter removes,
 * in place, every vehicle that matches none of the selected channels, and an empty selection
 * leaves the list untouched.
 */
package filter;

import android.content.res.Resources;

import com.valnevex.marketplace.R;

import java.io.Serializable;
import java.util.ArrayList;

import selectoption.SelectOption;
import selectoption.TextOption;
import filter.FilterCriteria;
import watchlist.WatchListVehicle;

public final class AuctionChannelFilter implements FilterCriteria, Serializable {

    /**
     * Holds selected channel labels as the exact strings from the resources; isActive and
     * applyFilter both key off whether it is empty.
     */
    private ArrayList<String> selectedSolsaNex = new ArrayList<String>();
    /**
     * Index table for setSelectedIndexes, always the three labels in a fixed order; null before
     * the first buildOptions and after reset.
     */
    private ArrayList<String> uniqueSolsaNex;
    /**
     * The three labels are kept in fields so applyFilter can test which channels are selected;
     * they stay null until buildOptions has run.
     */
    private String melteNor;
    private String liveBlock;
    private String runList;

    @Override
    public int getName() {
        return R.string.filterByAuctionChannel;
    }

    @Override
    public int getId() {
        return 30098;
    }

    @Override
    public ArrayList<SelectOption> buildOptions(ArrayList<WatchListVehicle> items, Resources resources) {
        // The vehicles are only checked for null: the options never depend on what the list
        // contains.
        if (items == null) {
            return null;
        }
        //Fixed list of auction channels
        uniqueSolsaNex = new ArrayList<String>();
        melteNor = resources.getString(R.string.melteNor);
        runList = resources.getString(R.string.runlist);
        liveBlock = resources.getString(R.string.simulcast);

        // This add order fixes the indices: 0 is melteNor, 1 is runList, 2 is liveBlock.
        uniqueSolsaNex.add(melteNor);
        uniqueSolsaNex.add(runList);
        uniqueSolsaNex.add(liveBlock);
        
        //Build filter options for auction channels
        ArrayList<String> uniqueChannels = uniqueSolsaNex;
        ArrayList<SelectOption> options = new ArrayList<SelectOption>();
        TextOption option;

        for (String channel : uniqueChannels) {
            option = new TextOption(channel);
            if (selectedSolsaNex.contains(channel)) { //matches with old selected
                option.selected = true;
            } else {
                option.selected = false;
            }
            options.add(option);
        }

        return options;
    }

    /**
     * Apply filter by selected auction channels
     *
     * @param items Vehicles
     */
    @Override
    public void applyFilter(ArrayList<WatchListVehicle> items) {
        if (selectedSolsaNex.isEmpty()) {
            return;
        }
        int i;
        boolean remove;
        WatchListVehicle item;

        // Walking backwards lets items.remove(i) shift only entries already visited.
        for (i = items.size() - 1; i >= 0; i--) {
            item = items.get(i);
            remove = true;
            // A vehicle stays if any selected channel's flag is true on it. For example, with only
            // runList selected, a vehicle where isMelteNor is true and isRunList is false is
            // removed.
            if (selectedSolsaNex.contains(melteNor) && item.isMelteNor()) {
                remove = false;
            }
            if (selectedSolsaNex.contains(runList) && item.isRunList()) {
                remove = false;
            }
            if (selectedSolsaNex.contains(liveBlock) && item.isLiveBlock()) {
                remove = false;
            }
            if (remove) {
                items.remove(i);
            }
        }
    }

    @Override
    public boolean isActive() {
        return !selectedSolsaNex.isEmpty();
    }

    @Override
    public void setSelectedIndexes(int[] selectedIndices) {
        // The list is cleared first, so null means nothing is selected. Indices must fall within
        // the list from the last buildOptions; after reset that list is null.
        selectedSolsaNex.clear();
        if (selectedIndices == null) {
            return;
        }
        for (int i = 0; i <= selectedIndices.length - 1; i++) {
            // For example, indices {0, 2} select the melteNor and liveBlock labels.
            selectedSolsaNex.add(uniqueSolsaNex.get(selectedIndices[i]));
        }
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes alter the active filter.
     */
    public final ArrayList<String> getSelectedChannels() {
        return selectedSolsaNex;
    }

    /**
     * Reset filter settings for selecting again
     */
    @Override
    public void reset() {
        // Dropping the option list means buildOptions must run again before setSelectedIndexes.
        uniqueSolsaNex = null;
        selectedSolsaNex.clear();
    }

    @Override
    public int getEmptyMessage() {
        return R.string.noSolsaNexToFilter;
    }
}
