/*
 * Purchased tab of the watch list: title from the purchased string resource, the purchased
 * analytics screen name and this tab's own preference prefix.
 */
package app.watchlist4;

import androidx.fragment.app.FragmentActivity;

import app.screens.ScreenName;
import com.valnevex.marketplace.R;

public class PurchasedWatchListFragment
extends WatchListFragment {
    @Override
    public final String getSectionTitle(FragmentActivity host) {
        // Returns null when there is no host activity.
        if (host == null) return null;
        return host.getString(R.string.purchased);
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.WATCH_LIST_PURCHASED;
    }

    @Override
    public final String getPreferencePrefix() {
        return "watchListSortOrder_Purchase";
    }
}
