/*
 * Handles a tap on a sort and filter row: it toggles the matching option in the fragment's state,
 * logs an analytics event, then redraws the list and the menu.
 */
package app.mypurchases.sortfilter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import app.analytics3.AnalyticsCategory;
import app.analytics3.AnalyticsEvent;
import app.ui.adapters.CheckableListAdapter;

/**
 * Responsible for listening to the Sort and Filter list item clicks.
 *
 */
public final class SortFilterItemClickListener implements AdapterView.OnItemClickListener {

    public final SortAndFilterFragment fragment;

    public final CheckableListAdapter adapter;

    public final FragmentActivity activity;

    public SortFilterItemClickListener(SortAndFilterFragment fragment, CheckableListAdapter adapter, FragmentActivity activity) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SortAndFilterFragment sortAndFilterFragment = fragment;
        BaseAdapter listAdapter = this.adapter;
        Activity parentActivity = this.activity;
        // The list position serves as the item type, which holds because PurchaseSortFilterState
        // places every row at the position of its SortFilterOption ordinal.
        sortAndFilterFragment.filterState.toggleItem(position);
        // Tracking event
        sortAndFilterFragment.getDialogHelper().logActionEvent(AnalyticsCategory.GENERAL, AnalyticsEvent.MY_PURCHASES_FILTERED);
        // Notifying the adapter redraws rows whose flags and texts changed. Invalidating the menu
        // re-runs onCreateOptionsMenu, so the clear item appears or disappears.
        listAdapter.notifyDataSetChanged();
        if (parentActivity != null) {
            parentActivity.invalidateOptionsMenu();
        }
    }
}
