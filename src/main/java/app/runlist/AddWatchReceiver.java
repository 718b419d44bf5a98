package app.runlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.search3.SearchResultAdapter;

/**
 * Run-list results: when the vehicle of a row was added to the watch list (VEHICLE_ADDED_TO_WATCH_LIST_BROADCAST), the row's
 * watch-list icon follows while the screen is active.
 */
public final class AddWatchReceiver extends BroadcastReceiver {
    public final RunListResultsFragment fragment;
    public final SearchResultAdapter.ViewHolder viewHolder;

    public AddWatchReceiver(RunListResultsFragment fragment, SearchResultAdapter.ViewHolder viewHolder) {
        this.fragment = fragment;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.isActivityActive()) {
            viewHolder.watchListIcon.setVisibility(View.VISIBLE);
        }
    }
}
