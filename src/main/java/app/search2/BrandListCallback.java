/*
 * Applies a multi-choice dialog result of VehicleModel entries. The chosen list replaces the
 * fragment's model criteria, or an empty choice empties the held list. The tapped row's subtitle
 * is then set, trims are narrowed to the models left, and the list is redrawn.
 */
package app.search2;

import app.inventory.VehicleModel;
import app.search.criteria.CriteriaSelectionDialogFragment;
import ui.listitem.SubtitleItem;

import java.util.ArrayList;

public final class BrandListCallback implements CriteriaSelectionDialogFragment.SelectionCallback<VehicleModel>
{
	public final SearchCriteriaFragment	fragment;

	public BrandListCallback (SearchCriteriaFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSelected (ArrayList<VehicleModel> list, int itemId, int position)
	{
		SearchCriteria criteria = fragment.getFilterItem (itemId, position);
		SubtitleItem item = criteria.getItem();

		if (list.size() > 0)
		{
			fragment.criteria.setModelCriteria (list);
		}
		else
		{
			// The list is emptied in place rather than replaced, so anything holding the same list
			// object also sees it empty.
			fragment.criteria.getModelCriteria().clear();
		}

		fragment.setMakeText (item, list);
		// This runs after the model criteria change, so trims are filtered against the new
		// selection.
		SearchCriteriaFragment.filterTrimsByMakes (fragment, fragment.criteria.getModelCriteria());
		
			fragment.adapter.notifyDataSetChanged();

	}
}
