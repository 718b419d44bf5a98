/*
 * Handles a tap on a location row. It finds the item from the row's position tag and toggles the
 * row. If the row ends up checked and the adapter has a listener, it hides the keyboard and stores
 * the item as the fragment's distance range. It then copies that range into both adapter markers,
 * clears the fragment's ignore flag and refreshes the list.
 */
package app.location;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

public final class LocationItemClickListener implements View.OnClickListener {
    public final LocationAdapter adapter;

    public LocationItemClickListener(LocationAdapter locationAdapter) {
        this.adapter = locationAdapter;
    }

    @Override
    public final void onClick(View view) {
        CheckedTextView checkedTextView = (CheckedTextView) view;
        Integer position = (Integer) checkedTextView.getTag();
        BasicSearchCriteriaValue item;
        // A missing or out-of-range position gives a null item, which still toggles the row but
        // skips the fragment update.
        if (this.adapter.items != null && !this.adapter.items.isEmpty() && position != null && position >= 0 && position < this.adapter.items.size()) {
            item = (BasicSearchCriteriaValue) this.adapter.items.get(position);
        } else {
            item = null;
        }

        // Re-selecting the current entry leaves it checked
        if (adapter.pendingItem != null && item != null && item.getIdentifier().equalsIgnoreCase(this.adapter.pendingItem.getIdentifier())) {
            return;
        }
        // Unchecking a row ends here, because the block below runs only for a checked row.
        checkedTextView.toggle();

        if (adapter.listener != null && checkedTextView.isChecked()) {
            // The cast assumes the listener is a LocationCallbackAdapter; any other
            // LocationCallback implementation would throw ClassCastException.
            LocationCallbackAdapter callback = (LocationCallbackAdapter) this.adapter.listener;
            Fragment fragment = callback.fragment;
            int distanceRangeDefaultSelectedIndex = QuickSearchLocationsFragment.DEFAULT_INDEX;
            AppUtils.hideKeyboard(fragment.getActivity());
            if (item != null) {
                QuickSearchLocationsFragment.setDistanceRange(callback.fragment, item);
                LocationAdapter listAdapter = QuickSearchLocationsFragment.getListAdapter(callback.fragment);
                // Both markers read the range back from the fragment, so the adapter matches what
                // the fragment holds after the set.
                listAdapter.pendingItem = listAdapter.previousItem = QuickSearchLocationsFragment.getDistanceRange(callback.fragment);
                QuickSearchLocationsFragment.setIgnoreUpdatePreviousSelectedLocation(callback.fragment, Boolean.FALSE);
                callback.fragment.refreshList();
            }
        }
    }
}
