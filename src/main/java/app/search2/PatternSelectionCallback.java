/*
 * Saves a pattern selection under one of two criteria keys, "pat" or the option's own key, and
 * clears the other, so at most one of them holds values. An empty selection clears both keys.
 * Afterwards the row's text and the list are refreshed.
 */
package app.search2;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import app.search.criteria.CriteriaSelectionDialogFragment;
import ui.listitem.SubtitleItem;

import java.util.ArrayList;

public final class PatternSelectionCallback implements CriteriaSelectionDialogFragment.SelectionCallback<BasicSearchCriteriaValue> {
	public final SearchCriteriaFragment host;
	public final SearchCriteria          option;

	public PatternSelectionCallback(final SearchCriteriaFragment host, final SearchCriteria option) {
		this.host = host;
		this.option = option;
	}

	@Override
	public final void onSelected(final ArrayList<BasicSearchCriteriaValue> items, final int pos, final int extra) {
		final SubtitleItem item = option.getItem();
		if (items.size() > 0) {
			// The first item's key decides where the whole list goes. If items begin with a "pat"
			// value, every item is stored under "pat".
			if (items.get(0).getKey().equals("pat")) {
				host.criteria.removeCriterion(option.getKey());
				host.criteria.putCriteria("pat", items);
			} else {
				host.criteria.removeCriterion("pat");
				host.criteria.putCriteria(option.getKey(), items);
			}
		} else {
			host.criteria.removeCriterion("pat");
			host.criteria.removeCriterion(option.getKey());
		}
		host.setBasicValueText(item, items);
		host.adapter.notifyDataSetChanged();
	}
}
