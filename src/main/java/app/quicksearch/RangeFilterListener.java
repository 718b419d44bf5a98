/*
 * Applies range-picker results for one quick-search criterion: it sets the row's subtitle text,
 * stores or removes the range in the owner's search criteria, and refreshes the owner's list
 * adapter.
 */
package app.quicksearch;

import app.search.criteria.PickerDialog;
import app.search2.CriteriaRange;
import app.search2.SearchCriteria;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

public final class RangeFilterListener implements PickerDialog.PickerCallback {

    public final QuickSearchFragment owner;
    public final SearchCriteria criteria;

    public RangeFilterListener(QuickSearchFragment owner, SearchCriteria criteria) {
        this.owner = owner;
        this.criteria = criteria;
    }

    @Override
    public void onClear() {
        criteria.getItem().setSubtitleText(QuickSearchFragment.getOdometerMaxLabel());
        QuickSearchFragment.getListAdapter(owner).notifyDataSetChanged();
        // Clearing resets the subtitle to the max label and drops any stored range for this key.
        QuickSearchFragment.getSearchCriteria(owner).removeCriteriaRange(criteria.getKey());
    }

    @Override
    public void onRangeSelected(int firstValue, int secondValue) {

        // Sorting the two values lets the picker return the ends in either order.
        int maxValue = Math.max(firstValue, secondValue);
        int minValue = Math.min(firstValue, secondValue);

        // firstValue -1 marks an unset lower end, so only the max label is shown. For example,
        // (-1, 50000) shows the 50000 label and stores (-1, 50000).
        if (firstValue == -1) {
            criteria.getItem().setSubtitleText(owner.getOdometerValueLabel(maxValue));
        } else if (firstValue == secondValue) {
            criteria.getItem().setSubtitleText(owner.getOdometerValueLabel(maxValue));
        } else {
            // A real range uses a format chosen for its ends, filled with min then max.
            criteria.getItem().setSubtitleText(String.format(owner.getOdometerRangeFormat(minValue, maxValue), minValue, maxValue));
        }

        // A range ending at the slider maximum is stored without an upper bound (-1)
        if (maxValue == 200000 && minValue!= maxValue)
            QuickSearchFragment.getSearchCriteria(owner).putRange(criteria.getKey(),
                    new CriteriaRange(minValue, -1));
        else
            QuickSearchFragment.getSearchCriteria(owner).putRange(criteria.getKey(),
                    new CriteriaRange(minValue, maxValue));

        // For example, 10000 and 200000 store (10000, -1), while 200000 and 200000 store (200000,
        // 200000) because the ends are equal.
        QuickSearchFragment.getListAdapter(owner).notifyDataSetChanged();
    }

    @Override
    public void onCriteriaSelected(BasicSearchCriteriaValue firstValue, BasicSearchCriteriaValue secondValue) {
    }
}
