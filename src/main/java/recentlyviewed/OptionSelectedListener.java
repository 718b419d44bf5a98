/*
 * Carries out the option chosen in the recently viewed vehicle's options dialog. The options are
 * built by VehicleOptionsOpener. When that list began with a watch-list entry, index 0 adds the
 * vehicle to the watch list or removes it, and index 1 removes the row. Otherwise index 0 is the
 * only option and removes the row. In every case the list adapter is told to redraw.
 */
package recentlyviewed;

import androidx.activity.j_2;

import app.callbacks3.PartnerDrawerFragment;
import model.tracking.VehicleArea;
import app.search3.SearchResultAdapter;
import app.selection.SelectionCallback;
import app.video.AddToWatchListTask;
import app.video.WatchListManager;
import auction.result.SearchResult;
import watchlist.WatchListVehicle;

public final class OptionSelectedListener implements SelectionCallback {
    public final int index;
    public final RecentlyViewedFragment fragment;
    /**
     * VehicleOptionsOpener passes its callback index into this slot and its row position into
     * index, so this field feeds the j_2 watch-list check and index picks the row to delete.
     */
    public final int position;
    public final SearchResult vehicle;
    /**
     * True when the dialog's first option is the watch-list entry, which shifts "Remove" to index
     * 1.
     */
    public final boolean watchListed;

    public OptionSelectedListener(RecentlyViewedFragment fragment, boolean watchListed, SearchResult vehicle, int position, int index) {
        this.fragment = fragment;
        this.watchListed = watchListed;
        this.vehicle = vehicle;
        this.position = position;
        this.index = index;
    }

    @Override
    public final void onIndexChanged(int selectedIndex) {
        if (selectedIndex == 0) {
            if (this.watchListed) {
                SearchResult rsSearchResult = this.vehicle;
                // Checks the same condition the opener used to choose the "remove from watch list"
                // label, so the action matches the text the user picked.
                if (j_2.canRemoveFromWatchList(this.position)) {
                    PartnerDrawerFragment.getWatchListManager().removeVehicle(rsSearchResult.getVid());
                } else {
                    WatchListManager watchListManager = PartnerDrawerFragment.getWatchListManager();
                    VehicleArea area = VehicleArea.RECENTLY_VIEWED_VEHICLES;
                    WatchListVehicle watchListVehicle = WatchListVehicle.fromVehicleData(rsSearchResult);
                    // The vehicle id is put into the watch-list cache under the private-label id
                    // before the add task runs.
                    watchListManager.listCache.addId(watchListVehicle.getVid(), watchListManager.getPrivateLabelId());
                    watchListManager.execute(new AddToWatchListTask(watchListManager, watchListVehicle, area));
                }
            } else {
                // With no watch-list entry shown, index 0 is "Remove", so the row at index is
                // deleted.
                RecentlyViewedFragment.removeVehicle(this.fragment, this.index);
            }
        } else if (selectedIndex == 1) {
            RecentlyViewedFragment.removeVehicle(this.fragment, this.index);
        }
        ((SearchResultAdapter) this.fragment.listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public final void onItemsChecked(boolean checked, int[] positions) {
    }
}
