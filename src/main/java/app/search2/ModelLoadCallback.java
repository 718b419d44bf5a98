/*
 * Receives an asynchronously loaded list of makes. While the activity is active and the list is
 * non-empty, it stores the list as the make criteria, rebuilds the criteria rows and notifies the
 * adapter.
 */
package app.search2;

import app.callback.SuccessCallback;
import app.inventory.VehicleMake;

import java.util.ArrayList;

public final class ModelLoadCallback implements SuccessCallback
{
	public final SearchCriteriaFragment	fragment;

	public ModelLoadCallback (SearchCriteriaFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess (Object v)
	{
		@SuppressWarnings("unchecked")
		ArrayList<VehicleMake> makes = (ArrayList<VehicleMake>) v;

		// A null or empty result keeps the previous make criteria.
		if (!fragment.isActivityActive() || makes == null || makes.isEmpty())
		{
			return;
		}

		fragment.criteria.setMakeCriteria (makes);

		if (fragment.criteriaItems != null && !fragment.criteriaItems.isEmpty())
			fragment.buildRowItems (fragment.criteriaItems, fragment.criteria);

		if (fragment.adapter != null)
			fragment.adapter.notifyDataSetChanged();
	}

}
