package overview;

import java.util.ArrayList;

import androidx.activity.j_2;

import app.listdialog.MultiChoiceListDialogFragment;
import app.listener.IndexListener;
import app.watchlist4.PositionCallback;
import app.watchlist4.WatchListFragment;
import app.watchlist4.WatchListItemActionListener;
import selectoption.SelectOption;
import selectoption.TextOption;
import watchlist.WatchListVehicle;

import com.valnevex.marketplace.R;

/**
 * Opens the long-press menu of a watch-list row once its watch status is known: proxy bid, bid and
 * buy when the vehicle allows them, notes, and remove when the status lets it go. The index of
 * each entry is kept on the section (an absent entry stays -1) for WatchListItemActionListener.
 */
public final class VehicleStatusListener implements IndexListener {
    public final WatchListFragment host;
    public final WatchListVehicle vehicle;
    public final PositionCallback callback;
    public final int kind;

    public VehicleStatusListener(WatchListFragment host, WatchListVehicle vehicle, PositionCallback callback, int kind) {
        this.host = host;
        this.vehicle = vehicle;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onIndexChanged(int status) {
        ArrayList<SelectOption> options = new ArrayList<>();
        if (vehicle.isAllowProxyBid()) {
            host.pendingSortIndex = options.size();
            options.add(new TextOption(host.getString(R.string.proxyBidTitle)));
        }
        if (vehicle.isBiddingAllowed()) {
            host.pendingPosition = options.size();
            options.add(new TextOption(host.getString(R.string.bidCC)));
        }
        if (vehicle.isBuyingAllowed()) {
            host.pendingCount = options.size();
            options.add(new TextOption(host.getString(R.string.buyNowCC)));
        }
        host.pendingOffset = options.size();
        options.add(new TextOption(host.getString(R.string.notes)));
        if (j_2.canRemoveFromWatchList(status)) {
            host.pendingFilterIndex = options.size();
            options.add(new TextOption(host.getString(R.string.remove)));
        }
        MultiChoiceListDialogFragment.newInstance(host.getString(R.string.moreOptions)).showSingleChoice(
                host.getFragmentManager(), options, false, new WatchListItemActionListener(host, callback.position));
    }
}
