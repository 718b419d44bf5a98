/*
 * Applies a pick from the single-choice sort dialog: it saves the index on the fragment and in
 * preferences, then shows the chosen option's text on the sort row. Multi-choice results are
 * ignored.
 */
package app.watchlist3;

import app.selection.SelectionCallback;

public final class SortSelectionListener implements SelectionCallback {
    public final WatchListFilterFragment f;

    public SortSelectionListener(final WatchListFilterFragment watchListFilterFragment) {
        f = watchListFilterFragment;
    }

    @Override
    public void onIndexChanged(final int index) {
        f.saveSelectedSort(index);
        final String txt = f.sortOptions.get(index).getText();
        WatchListFilterFragment.updateRowValue(f, f.sortRow, txt);
    }

    @Override
    public void onItemsChecked(boolean singleChoiceDialog, int[] indexes) { }
}
