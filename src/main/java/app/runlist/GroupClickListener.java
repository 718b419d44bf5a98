/*
 * Keeps each location group open: a header tap expands the group on the fragment's list view and
 * returns true, so the list's default expand and collapse toggle is skipped.
 */
package app.runlist;

import android.view.View;
import android.widget.ExpandableListView;

public final class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    public final RunListLocationsFragment fragment;

    public GroupClickListener(RunListLocationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView listView, View v, int groupPosition, long id) {
        fragment.listView.expandGroup(groupPosition);
        return true;
    }
}
