/*
 * Receives from/to picks from the picker dialog and orders them numerically by their identifiers.
 * It writes the row subtitle and stores a CriteriaRange under the criterion's key, and on clear it
 * removes both. The adapter is notified before the range is stored.
 */
package app.search2;

import app.search.criteria.PickerDialog;
import app.util.AppUtils;

import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

/**
 * 
 * listens for callback events issued by the range picker dialog, the values from the range picker dialog are used to
 * set the subtitle of the criterion's item and its range.
 * 
 *
 */
public final class RangeSelectionListener implements PickerDialog.PickerCallback
{

	public final SearchCriteria						criteria;
	public final SearchCriteriaFragment	fragment;

	public RangeSelectionListener (SearchCriteriaFragment fragment, SearchCriteria criteria)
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
	public void onCriteriaSelected (final BasicSearchCriteriaValue from, final BasicSearchCriteriaValue to)
	{
		final CriteriaRange range;
		float f = Float.parseFloat (from.getIdentifier());
		float t = Float.parseFloat (to.getIdentifier());

		// Example: from "3" and to "1" give low 1 and high 3. Since f is not low, the else branch
		// swaps the names so the range reads from to's name up to from's name.
		float high = Math.max (f, t);
		float low = Math.min (f, t);

		if (f == low)
		{
			range = new CriteriaRange (from.getName(), to.getName(), low, high);

			// Equal ends show a single name instead of a range string.
			if (low == high)
			{
				criteria.getItem().setSubtitleText (from.getName());
			}
			else
			{
				criteria.getItem().setSubtitleText (AppUtils.formatStringRange (from.getName(), to.getName()));
			}
		}
		else
		{
			// Here from holds the higher value, so to's name becomes the low name in both the
			// range and the subtitle.
			range = new CriteriaRange (to.getName(), from.getName(), low, high);
			criteria.getItem().setSubtitleText (AppUtils.formatStringRange (to.getName(), from.getName()));
		}
			fragment.adapter.notifyDataSetChanged();


		fragment.criteria.putRange (criteria.getKey(), range);
	}

	@Override
	public void onRangeSelected (int value, int dummy)
	{
	}
}
