/*
 * Turns checked-item changes from a YearListAdapter into year callbacks. Exactly one checked year
 * is reported as selected, and any other count, including none, is reported as cleared. Nothing
 * happens while the adapter's yearListener is null.
 */
package app.yearfilter;

import java.util.ArrayList;

import listeners.CheckedItemsListener;

public final class YearSelectionListener implements CheckedItemsListener<Integer> {

    public final YearListAdapter adapter;

    public YearSelectionListener(YearListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSelectionChanged(ArrayList<Integer> selectedItems) {
        if (adapter.yearListener != null) {
            if (selectedItems.size() == 1) {
                adapter.yearListener.onYearSelected(selectedItems.get(0));
            } else {
                adapter.yearListener.onYearCleared();
            }
        }
    }
}
