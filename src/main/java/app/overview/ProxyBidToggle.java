package app.overview;

import android.content.Context;
import android.widget.Button;

import com.valnevex.marketplace.R;

import app.video.WatchListManager;

/**
 * The watch-list toggle of the VIN details. checked means the vehicle can be added, so a tap adds
 * it (MultiActionClickListener, default mode); otherwise a tap removes it.
 */
public final class ProxyBidToggle {
    public boolean checked;
    public final WatchListManager watchListBackend;
    public final Button toggleView;

    public ProxyBidToggle(WatchListManager watchListBackend, Button toggleView, boolean checked) {
        this.watchListBackend = watchListBackend;
        this.toggleView = toggleView;
        this.checked = checked;
    }

    /** Labels the toggle with what a tap will do. */
    public static void updateToggle(Context context, Button toggleView, boolean checked) {
        toggleView.setText(context.getString(checked ? R.string.addToWatchList : R.string.removeFromWatchList));
    }
}
