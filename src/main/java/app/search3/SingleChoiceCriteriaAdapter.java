package app.search3;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;
import com.valnevex.marketplace.model.search.options.BasicSearchCriteriaValue;

import java.util.ArrayList;
import java.util.HashSet;

//Displays search criteria values in sections by their first letter; only values with one key can be checked at a time.
public final class SingleChoiceCriteriaAdapter extends SectionAdapter<BasicSearchCriteriaValue>
{
	//the sectioned values are appended to the given list, or to a new one when it is null or empty
	public SingleChoiceCriteriaAdapter(FragmentActivity activity,ArrayList<BasicSearchCriteriaValue> keyReferences,ArrayList<BasicSearchCriteriaValue> values)
	{
		super(activity);

		// keyReferences must not be null. Entries already in a non-empty values list stay first
		// and unsectioned, and header positions count them: with 2 existing entries, the first
		// header lands at index 2.
		ArrayList<BasicSearchCriteriaValue> itemsAdjusted=new ArrayList<BasicSearchCriteriaValue>();

		if ((values == null) || (values.isEmpty())) {
			values = itemsAdjusted;
		}
		String category;
		HashSet<String> sectionsAdded=new HashSet<>();

		for (BasicSearchCriteriaValue value : keyReferences) {
			category = sectionLetter(value.getName());
			//create a unique section
			if (!sectionsAdded.contains(category)) {
				sectionsAdded.add(category);
				values.add(new BasicSearchCriteriaValue(value.getKey(), "-1", category));
				headerPositions.add(values.size()-1);
			}
			values.add(value);
		}
		items=values;
		checkedPositions=new SparseBooleanArray(values.size());
	}


	@Override
	public View createHeaderView(BasicSearchCriteriaValue section)
	{
		String headerTitle =section.getName();
		View convertView = inflater.inflate(R.layout.list_view_header_item, null);

		TextView text1 = (TextView)convertView.findViewById(R.id.text1);
		text1.setText(headerTitle);
		text1.setEnabled(false);

		TextView text2 = (TextView)convertView.findViewById(com.valnevex.marketplace.R.id.text2);
		if (text2 != null) {
			text2.setVisibility(View.GONE);
		}

		convertView.setEnabled(false);

		return convertView;
	}


	/**
	 * Values sharing a key can be checked together; a click on a value with another key first
	 * clears all checks.
	 */
	@Override
	public View.OnClickListener createClickListener()
	{
		return(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CheckedTextView cb=(CheckedTextView)v;
				Integer position=(Integer)cb.getTag();
				BasicSearchCriteriaValue item=getItem(position);

				if (checkedPositions!=null) {
					boolean clearCheckedItems=false;

					//iterate through the stored positions
					for (int i=0; i<checkedPositions.size(); i++) {
						// Every stored position counts, including ones stored as false, so an
						// unchecked row with another key still triggers the clear.
						int checkedPosition=checkedPositions.keyAt(i);

						BasicSearchCriteriaValue checkedItem=getItem(checkedPosition);

						String itemKeyChecked=checkedItem.getKey();

						//an item with another key clears the current selection
						if (!itemKeyChecked.equals(item.getKey())) {
							clearCheckedItems=true;
							break;
						}
					}

					// Clearing comes before the toggle, so the clicked row starts the new key's
					// selection alone.
					if (clearCheckedItems) {
						checkedPositions.clear();
						notifyDataSetChanged();
					}
				}

				cb.toggle();
				checkedPositions.put(position,cb.isChecked());
			}
		});
	}


	@Override
	public void bindViewHolder(ViewHolder holder,BasicSearchCriteriaValue value)
	{
		holder.label.setText(value.getName());
	}
}
