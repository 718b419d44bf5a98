/*
 * Receives an asynchronously loaded trim list. While the fragment's activity is active and the
 * list is non-empty, it sets the list as the trim criteria, rebuilds rows if criteria items exist,
 * and notifies the adapter if one is set.
 */
package app.search2;

import app.callback.SuccessCallback;
import app.inventory.VehicleTrim;

import java.util.ArrayList;

/**
 * Stores the loaded trims and refreshes the criteria rows
 * 
 */
public final class FirstListCallback implements SuccessCallback
{
	public final SearchCriteriaFragment	fragment;

	public FirstListCallback (SearchCriteriaFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess (Object v)
	{
		@SuppressWarnings("unchecked")
		ArrayList<VehicleTrim> trims = (ArrayList<VehicleTrim>) v;

		// A null or empty load leaves earlier trim criteria in place instead of clearing them.
		if (!fragment.isActivityActive() || trims == null || trims.isEmpty()) return;

		fragment.criteria.setTrimCriteria (trims);

		if (fragment.criteriaItems != null && !fragment.criteriaItems.isEmpty())
			fragment.buildRowItems (fragment.criteriaItems, fragment.criteria);

		if (fragment.adapter != null)
			fragment.adapter.notifyDataSetChanged();
	}

}
