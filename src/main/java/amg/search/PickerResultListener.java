/*
 * Writes a range picker's result back to one filter row. It updates the row subtitle, refreshes
 * the list adapter, stores or clears the range in the criteria under the row's key, and then
 * refreshes the fragment's menu visibility.
 */
package amg.search;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import app.search.criteria.PickerDialog;
import app.util.AppUtils;

public final class PickerResultListener implements PickerDialog.PickerCallback {

    public final SearchFragment fragment;
    public final FilterItem row;

    public PickerResultListener(SearchFragment fragment, FilterItem row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public void onClear() {
        // Subtitle and criteria are cleared together so the row never shows a range the criteria
        // no longer holds.
        row.getItem().setSubtitleText(null);
        fragment.listAdapter.notifyDataSetChanged();
        fragment.criteria.clearByType(row.getKey());
        fragment.updateMenuVisibility();
    }

    @Override
    public void onRangeSelected(int left, int right) {
        // The ends are put in order, so a pick of 2 then 0 is displayed and stored as 0 to 2.
        int maxVal = Math.max(left, right);
        int minVal = Math.min(left, right);

        row.getItem().setSubtitleText(AppUtils.formatIntegerRange(minVal, maxVal));
        fragment.listAdapter.notifyDataSetChanged();
        fragment.criteria.setRange(row.getKey(), minVal, maxVal);
        fragment.updateMenuVisibility();
    }

    @Override
    public void onCriteriaSelected(BasicSearchCriteriaValue leftValue, BasicSearchCriteriaValue rightValue) {
    }
}
