/*
 * Completes the "grdr" range once grade values arrive. The stored range's low and high names are
 * matched against each value's identifier. Only when both ends match is the entry replaced by one
 * that carries the values' display names and their identifiers parsed as floats. Errors are
 * ignored, and a partial match leaves the range as it was.
 */
package app.search2;

import app.model.ServiceError;
import app.callback.ResultCallback2;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;

/**
 * 
 * On load of the grade values, looks up the values matching the stored low and high grade,
 * replaces the grade range with one carrying their names,
 * then rebuilds the rows and refreshes the list
 */
public final class RangeLoadCallback implements ResultCallback2
{
	public final CriteriaRange	range;
	public final SearchCriteriaFragment	fragment;
	
	public RangeLoadCallback (SearchCriteriaFragment fragment, CriteriaRange range)
	{
		this.fragment = fragment;
		this.range = range;
	}

	@Override
	public void onError (ServiceError e)
	{
	}

	@Override
	public void onSuccess (Object v)
	{
		@SuppressWarnings("unchecked")
		ArrayList<BasicSearchCriteriaValue> grades = (ArrayList<BasicSearchCriteriaValue>) v;

		if (!fragment.isActivityActive())
		{
			return;
		}

		BasicSearchCriteriaValue lowCriteria = null;
		BasicSearchCriteriaValue highCriteria = null;

		// Each value is tested against both ends, so equal low and high names can match the same
		// value, and a later value with the same identifier overrides an earlier one.
		for (BasicSearchCriteriaValue grade : grades)
		{
			if (grade.getIdentifier().equals (range.getLowValueName()))
			{
				lowCriteria = grade;
			}

			if (grade.getIdentifier().equals (range.getHighValueName()))
			{
				highCriteria = grade;
			}
		}

		if (lowCriteria != null && highCriteria != null)
		{
			// The identifiers must be numeric text, because Float.parseFloat throws
			// NumberFormatException otherwise.
			float low = Float.parseFloat (lowCriteria.getIdentifier());
			float high = Float.parseFloat (highCriteria.getIdentifier());

			fragment.criteria.getCriteriaRanges().remove ("grdr");
			fragment.criteria.putRange ("grdr", new CriteriaRange (lowCriteria.getName(), highCriteria.getName(), low, high));

			// Rows are rebuilt from the updated criteria so the grade row picks up the new names.
			if (fragment.criteriaItems != null)
			{
				fragment.buildRowItems (fragment.criteriaItems, fragment.criteria);
			}
			if (fragment.adapter != null)
				fragment.adapter.notifyDataSetChanged();
		}
	}
}
