/*
 * Lists search criteria values as checkable rows through SectionAdapter, with optional letter
 * headers. When addSections is true, the constructor puts a placeholder header before the first
 * value of each letter and records its index; otherwise the given list is used as it is, with no
 * headers. bindViewHolder then picks the row text by the value's key: a date for "rlad", a lane
 * label for "lbln", and the plain name for anything else.
 */
package app.search3;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

///Displays search criteria values, optionally grouped in sections by their first letter.
public final class SearchValueAdapter extends SectionAdapter<BasicSearchCriteriaValue>
{
	//formats the date values of the "rlad" key
	public final SimpleDateFormat dateFormat;

	///Create a new adapter
	public SearchValueAdapter(FragmentActivity activity,ArrayList<BasicSearchCriteriaValue> values,boolean addSections)
	{
		super(activity);

		// No pattern is given, so dates follow the default locale's default pattern.
		dateFormat=new SimpleDateFormat();

		if (addSections) {
			//sections created based on the first letter
			HashSet<String> sectionsAdded=new HashSet<>();
			ArrayList<BasicSearchCriteriaValue> itemsAdjusted=new ArrayList<>();
			String section;

			for (BasicSearchCriteriaValue value: values) {
				section=sectionLetter(value.getName());

				//create a unique section
				if (!sectionsAdded.contains(section)) {
					sectionsAdded.add(section);
					// The header placeholder reuses the key of the first value in its section.
					itemsAdjusted.add(new BasicSearchCriteriaValue(value.getKey(),"-1",section));
					headerPositions.add(itemsAdjusted.size()-1);
				}

				itemsAdjusted.add(value);
			}
			items=itemsAdjusted;
			checkedPositions=new SparseBooleanArray(itemsAdjusted.size());
		}
		else {
			// The caller's list itself becomes items, so later changes to that list show up in the
			// adapter.
			items=values;
			checkedPositions=new SparseBooleanArray(values.size());
		}
	}


	@Override
	public View createHeaderView(BasicSearchCriteriaValue section)
	{
		String headerTitle=section.getName();
		View convertView = inflater.inflate(R.layout.list_view_header_item, null);

		TextView text1 = (TextView)convertView.findViewById(R.id.text1);
		text1.setText(headerTitle);
		text1.setEnabled(false);

		TextView text2 = (TextView)convertView.findViewById(com.valnevex.marketplace.R.id.text2);
		if (text2 != null) {
			text2.setVisibility(View.GONE);
		}

		convertView.setEnabled(false);

		return(convertView);
	}


	@Override
	public void bindViewHolder(ViewHolder holder,BasicSearchCriteriaValue value)
	{
		// Keys are compared ignoring case; under "rlad", any name other than "other" must be a
		// whole number of epoch milliseconds, since Long.parseLong throws otherwise.
		if (value.getKey().equalsIgnoreCase("rlad")) {
			if (!value.getName().equalsIgnoreCase("other")) {
				Date date = new Date(Long.parseLong(value.getName()));
				holder.label.setText(dateFormat.format(date));
			} else {
				holder.label.setText(getContext().getString(R.string.other));
			}
		}
		else if (value.getKey().equalsIgnoreCase("lbln")) {
			if (!value.getName().equalsIgnoreCase("other")) {
				holder.label.setText(getContext().getString(R.string.laneValue, value.getName()));
			}
			else {
				holder.label.setText(getContext().getString(R.string.laneValue,getContext().getString(R.string.other_feminine)));
			}
		}
		else {
			holder.label.setText(value.getName());
		}
	}
}
