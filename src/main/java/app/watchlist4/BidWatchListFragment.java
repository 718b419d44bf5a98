/*
 * Bids tab of the watch list: supplies its title from the bids string, its analytics screen name
 * and its own preference prefix string.
 */
package app.watchlist4;

import androidx.fragment.app.FragmentActivity;

import app.screens.ScreenName;
import com.valnevex.marketplace.R;

public class BidWatchListFragment
extends WatchListFragment {
    @Override
    public final String getSectionTitle(FragmentActivity host) {
        // A null host gives a null title instead of throwing.
        if (host == null) return null;
        return host.getString(R.string.bids);
    }

    @Override
    public final ScreenName getAnalyticsScreenName() {
        return ScreenName.WATCH_LIST_BIDS;
    }

    @Override
    public final String getPreferencePrefix() {
        return "watchListSortOrder_Bid";
    }
}
