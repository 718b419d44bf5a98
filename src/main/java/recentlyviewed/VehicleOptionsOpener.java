/*
 * Opens the options dialog for a recently viewed vehicle when a row's callback delivers an index.
 * The dialog shows a watch-list entry when j_2 allows adding or removing for that index, followed
 * by "Remove", which is always present. OptionSelectedListener gets the choice, along with whether
 * the watch-list entry was shown, so it can map indexes 0 and 1 to actions.
 */
package recentlyviewed;

import androidx.activity.j_2;

import app.listdialog.MultiChoiceListDialogFragment;
import app.listener.IndexListener;
import selectoption.SelectOption;
import selectoption.TextOption;
import auction.result.SearchResult;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

public final class VehicleOptionsOpener implements IndexListener {
    public final RecentlyViewedFragment fragment;
    public final SearchResult vehicle;
    public final int position;

    public VehicleOptionsOpener(RecentlyViewedFragment fragment, SearchResult vehicle, int position) {
        this.fragment = fragment;
        this.vehicle = vehicle;
        this.position = position;
    }

    @Override
    public final void onIndexChanged(int index) {
        RecentlyViewedFragment recentlyViewedFragment = this.fragment;
        SearchResult vehicle = this.vehicle;
        int position = this.position;
        ArrayList<SelectOption> selectOptions = new ArrayList<>();
        // True when either watch-list action applies; it controls whether the list has one option
        // or two, and it is passed on so the listener knows where "Remove" sits.
        boolean isAdded = j_2.canRemoveFromWatchList(index) || j_2.canAddToWatchList(index);
        if (isAdded) {
            // The label is "Remove from watch list" when removal is possible for this index and
            // "Add to watch list" otherwise.
            selectOptions.add(new TextOption(recentlyViewedFragment.getString(j_2.canRemoveFromWatchList(index) ? R.string.removeFromWatchList : R.string.addToWatchList)));
        }
        selectOptions.add(new TextOption(recentlyViewedFragment.getString(R.string.remove)));
        // The callback index and the row position go into the listener's position and index slots
        // in that order.
        MultiChoiceListDialogFragment.newInstance(recentlyViewedFragment.getString(R.string.moreOptions)).showSingleChoice(recentlyViewedFragment.getFragmentManager(), selectOptions, false, new OptionSelectedListener(recentlyViewedFragment, isAdded, vehicle, index, position));
    }
}
