/*
 * Applies a VehicleTrim choice from the multi-choice dialog. A non-empty list becomes the trim
 * criteria, and an empty one empties the held trim list in place. The tapped row's subtitle is
 * then updated and the adapter redrawn.
 */
package app.search2;

import app.inventory.VehicleTrim;
import app.search.criteria.CriteriaSelectionDialogFragment;
import ui.listitem.SubtitleItem;

import java.util.ArrayList;

public final class ModelListCallback implements CriteriaSelectionDialogFragment.SelectionCallback<VehicleTrim>
{
	public final SearchCriteriaFragment	fragment;
	
	public ModelListCallback (SearchCriteriaFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSelected (ArrayList<VehicleTrim> list, int itemId, int position)
	{
		// The item id and position locate the row whose subtitle setTrimText rewrites.
		SearchCriteria criteria = fragment.getFilterItem (itemId, position);
		SubtitleItem item = criteria.getItem();

		if (list.size() > 0)
		{
			fragment.criteria.setTrimCriteria (list);
		}
		else
		{
			fragment.criteria.getTrimCriteria().clear();
		}

		fragment.setTrimText (item, list);
			fragment.adapter.notifyDataSetChanged();

	}
}
