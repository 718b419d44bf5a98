/*
 * Receives an asynchronously loaded list of VehicleModel entries. While the activity is active and
 * the list is non-empty, it stores the list as the model criteria, rebuilds the rows and refreshes
 * the adapter.
 */
package app.search2;

import app.callback.SuccessCallback;
import app.inventory.VehicleModel;

import java.util.ArrayList;

public final class BrandLoadCallback implements SuccessCallback
{
	public final SearchCriteriaFragment	fragment;

	public BrandLoadCallback (SearchCriteriaFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess (Object v)
	{
		@SuppressWarnings("unchecked")
		ArrayList<VehicleModel> models = (ArrayList<VehicleModel>) v;

		// A null or empty load returns early and leaves earlier model criteria untouched.
		if (!fragment.isActivityActive() || models == null || models.isEmpty()) return;

		fragment.criteria.setModelCriteria (models);

		if (fragment.criteriaItems != null && !fragment.criteriaItems.isEmpty())
			fragment.buildRowItems (fragment.criteriaItems, fragment.criteria);

		if (fragment.adapter != null)
			fragment.adapter.notifyDataSetChanged();
	}
}
