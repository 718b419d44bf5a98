package app.overview;

import android.view.View;

import androidx.activity.j_2;
import androidx.fragment.app.FragmentActivity;

import app.listener.IndexListener;
import app.vehicle4.Vehicle;

/**
 * Receives the vehicle's watch-list status and turns the general block's watch button into an add
 * or a remove toggle. A status that allows neither leaves the button hidden.
 */
public final class WatchListCallback implements IndexListener {
    public final GeneralDetailsHolder holder;
    public final FragmentActivity activity;
    public final Vehicle vehicle;
    public final int mode;

    public WatchListCallback(GeneralDetailsHolder holder, FragmentActivity activity, Vehicle vehicle, int mode) {
        this.holder = holder;
        this.activity = activity;
        this.vehicle = vehicle;
        this.mode = mode;
    }

    @Override
    public void onIndexChanged(int status) {
        if (!j_2.canAddToWatchList(status) && !j_2.canRemoveFromWatchList(status)) {
            holder.watchButton.setVisibility(View.GONE);
            return;
        }
        ProxyBidToggle toggle = new ProxyBidToggle(holder.watchList, holder.watchButton, j_2.canAddToWatchList(status));
        ProxyBidToggle.updateToggle(activity, holder.watchButton, toggle.checked);
        holder.watchButton.setVisibility(View.VISIBLE);
        holder.watchButton.setOnClickListener(new MultiActionClickListener(toggle, vehicle, activity, 2));
    }
}
