/*
 * Opens the picker dialog for whichever row of the watch-list filter screen was tapped. The child
 * position picks either the sort row, which gets a single-choice dialog over the fragment's sort
 * options, or one of six filter rows, whose criterion is looked up by id in the fragment's filter
 * list. Picks come back through SortSelectionListener or FilterSelectionListener, which update the
 * fragment's state and row text.
 */
package app.watchlist3;

import android.view.View;
import android.widget.ExpandableListView;

import com.valnevex.marketplace.R;

public final class FilterClickListener implements ExpandableListView.OnChildClickListener {
    /**
     * The fragment whose sort options, filters, vehicles, strings and fragment manager every click
     * reads.
     */
    public final app.watchlist3.WatchListFilterFragment f;

    public FilterClickListener(final app.watchlist3.WatchListFilterFragment watchListFilterFragment) {
        f = watchListFilterFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        app.watchlist3.WatchListFilterFragment f=this.f;
        // Positions 0 and 2 are the section headers.
        if (childPosition == 0 || childPosition == 2) return false;

        // Clears every option's selected flag and then marks only the one at selectedSort, so the
        // single-choice dialog opens on the stored sort.
        if (childPosition == 1) {
            for (selectoption.SelectOption so : f.sortOptions)
                so.setSelected(false);
            f.sortOptions.get(f.selectedSort).setSelected(true);
            final app.listdialog.MultiChoiceListDialogFragment listDialog =
                    app.listdialog.MultiChoiceListDialogFragment.newInstance(f.getString(R.string.sortBy));
            listDialog.showSingleChoice(f.getFragmentManager(), f.sortOptions, true, new app.watchlist3.SortSelectionListener(f));
        } else {
            filter.FilterCriteria filter = null;
            // Positions 3 to 7 each map to one filter id. In FilterSelectionListener these ids
            // refresh the location, auction channel, state, lane and seller rows, in that order.
            if (childPosition == 3) filter = app.watchlist3.ListUtils.findById(73464, f.filters);
            else if (childPosition == 4) filter = app.watchlist3.ListUtils.findById(30098, f.filters);
            else if (childPosition == 5) filter = app.watchlist3.ListUtils.findById(76523, f.filters);
            else if (childPosition == 6) filter = app.watchlist3.ListUtils.findById(12987, f.filters);
            else if (childPosition == 7) filter = app.watchlist3.ListUtils.findById(39475, f.filters);
            else if (childPosition == 8) {
                // Position 8 is the date row. Id 87465 is tried first and id 76453 is the
                // fallback, matching the two date branches in FilterSelectionListener.
                filter = app.watchlist3.ListUtils.findById(87465, f.filters);
                if (filter == null)
                    filter = app.watchlist3.ListUtils.findById(76453, f.filters);
            }
            // A filter that is not found, or a position above 8, leaves the click with no effect.
            if (filter != null) {
                // Options are built from the fragment's vehicle list. When the result is null or
                // empty, an info dialog shows the filter's empty message instead of an empty
                // picker.
                final java.util.ArrayList<selectoption.SelectOption> options = filter.buildOptions(f.vehicles, f.getResources());
                if (options != null && !options.isEmpty())
                    app.listdialog.MultiChoiceListDialogFragment.newInstance(f.getString(filter.getName()))
                            .showMultiChoice(f.getFragmentManager(), options, new app.watchlist3.FilterSelectionListener(f, filter));
                else
                    f.showInfoDialog(f.getString(R.string.watchlist), f.getString(filter.getEmptyMessage()));
            }
        }
        // Returns false on every path, so the click is never reported as consumed.
        return false;
    }
}
