package app.search2;

import app.inventory.VehicleMake;
import app.inventory.VehicleModel;
import app.search.criteria.CriteriaSelectionDialogFragment;
import ui.listitem.SubtitleItem;

import java.util.ArrayList;

/**
 * 
 * resets criteria manager with selected makes list, the model selections are filtered down to the selected makes and
 * the list is refreshed.
 * 
 *
 */
public final class ItemListCallback implements CriteriaSelectionDialogFragment.SelectionCallback<VehicleMake>
{

	public final SearchCriteriaFragment	fragment;

	public ItemListCallback (SearchCriteriaFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * when the makes are cleared, the model criterion and the model item's subtitle are cleared too
	 */
	@Override
	public void onSelected (ArrayList<VehicleMake> list, int itemId, int position)
	{
		// An empty list clears the stored make list in place, when one has been stored.
		SearchCriteria criteria = fragment.getFilterItem (itemId, position);
		SubtitleItem item = criteria.getItem();

		if (list.size() > 0)
		{
			fragment.criteria.setMakeCriteria (list);
		}
		else
		{
			if (criteria.isMk())
			{
				// Removal happens only when a criterion with that key is present.
				if (fragment.criteria.getCriteria ("md") != null)
				{
					fragment.criteria.removeCriterion ("md");
				}

				for (SearchCriteria c : fragment.criteriaItems)
				{
					if (c.isMd())
					{
						c.getItem().setSubtitleText (null);
						// Only the first row with that key is cleared.
						break;
					}
				}
			}

			if (fragment.criteria.getMakeCriteria() != null)
			{
				fragment.criteria.getMakeCriteria().clear();
			}
		}

		fragment.setModelText (item, list);

		final ArrayList<VehicleMake> makeSelections = fragment.criteria.getMakeCriteria();

		// Filtering runs only when models were chosen. An empty make list therefore removes every
		// model.
		if (makeSelections != null
				&& fragment.criteria.getModelCriteria() != null
				&& !fragment.criteria.getModelCriteria().isEmpty())
		{

			final ArrayList<VehicleModel> filteredModels = new ArrayList<VehicleModel>();

			for (final VehicleMake make : makeSelections)
			{
				for (final VehicleModel model : fragment.criteria.getModelCriteria())
				{
					// For example, with makes A and B selected, models of A and C leave only A's
					// models. A make listed twice adds its models twice.
					if (make.getIdentifier().equals (model.getMakeId()))
					{
						filteredModels.add (model);
					}
				}
			}

			fragment.criteria.setModelCriteria (filteredModels);

			SearchCriteria filterItem = fragment.findFilterItem ("md");

			if (filterItem != null)
			{
				fragment.setMakeText (filterItem.getItem(), filteredModels);
			}
		}

		// Trims are filtered by the model list after the models were narrowed.
		SearchCriteriaFragment.filterTrimsByMakes (fragment, fragment.criteria.getModelCriteria());
		
			fragment.adapter.notifyDataSetChanged();

	}
}
