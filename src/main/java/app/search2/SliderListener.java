/*
 * Turns two integer picks from the picker dialog into a subtitle and a CriteriaRange stored under
 * the criterion's key. Clearing removes both, and the from/to value callback does nothing.
 */
package app.search2;

import app.search.criteria.PickerDialog;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

public final class SliderListener implements PickerDialog.PickerCallback
{

	public final SearchCriteria						criteria;
	public final SearchCriteriaFragment	fragment;

	public SliderListener (SearchCriteriaFragment fragment, SearchCriteria criteria)
	{
		this.fragment = fragment;
		this.criteria = criteria;
	}

	@Override
	public void onClear ()
	{
		criteria.getItem().setSubtitleText (null);
			fragment.adapter.notifyDataSetChanged();

		fragment.criteria.removeCriteriaRange (criteria.getKey());
	}


	@Override
	public void onCriteriaSelected (BasicSearchCriteriaValue from, BasicSearchCriteriaValue to)
	{

	}

	@Override
	public void onRangeSelected (int value, int value1)
	{
		int max = Math.max (value, value1);
		int min = Math.min (value, value1);

		String rangeMinMaxValue = null;

		CriteriaRange range = null;

		// Example: value -1 and value1 50000 give max 50000 and min -1, so the subtitle uses the
		// max template and the stored range is (-1, 50000).
		if (value == -1)
		{
			rangeMinMaxValue = fragment.formatMaxTemplate (max);
			criteria.getItem().setSubtitleText (rangeMinMaxValue);
		}
		else
		{
			if (value == value1)
			{
				rangeMinMaxValue = fragment.formatMaxTemplate (max);
			}
			else
			{
				String formatRangeTemplate = fragment.formatRangeTemplate (min, max);
				// The template returned by formatRangeTemplate is filled with min, then max.
				rangeMinMaxValue = String.format (formatRangeTemplate, min, max);
			}

			criteria.getItem().setSubtitleText (rangeMinMaxValue);
		}

		// at the top of the scale the range is left open at the high end
		if (max == 200000 && min != max)
		{
			// Example: picks 150000 and 200000 store the range (150000, -1), whose names are
			// "150000" and "-1".
			range = new CriteriaRange (min, -1);
		}
		else
		{
			range = new CriteriaRange (min, max);
		}

		fragment.criteria.putRange (criteria.getKey(), range);

		fragment.adapter.notifyDataSetChanged();
	}
}
