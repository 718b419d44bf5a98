/*
 * Applies a choice from the lanes sort dialog. It stores the index as the fragment's sortOrder,
 * saves it under the preference key that fetchData reads, then resorts the lanes by the option's
 * type.
 */
package app.runlist;

import android.content.SharedPreferences;

import app.selection.SelectionCallback;

/* Click listener for sort option */
public final class SortOptionListener implements SelectionCallback {

    public final RunListLanesFragment fragment;

    public SortOptionListener(RunListLanesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemsChecked(boolean remove, int[] itemIndices) {
    }

    @Override
    public final void onIndexChanged(int index) {
        fragment.sortOrder = index;
        int type = fragment.sortOptions.get(index).getType();

        SharedPreferences.Editor preferenceEditor = fragment.preferences.edit();
        preferenceEditor.putInt("LAST_SELECTED_SORT_OPTION", fragment.sortOrder);
        // apply writes the preference in the background, so the sort below does not wait for the
        // write.
        preferenceEditor.apply();

        fragment.sortLanes(type);
    }
}
