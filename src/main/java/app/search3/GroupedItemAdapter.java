/*
 * Builds a sectioned, checkable list of vehicle makes on top of SectionAdapter. The constructor
 * makes a single pass over the makes and adds a letter header before the first make of each new
 * letter, remembering its index. SectionAdapter then renders those indexes through
 * createHeaderView and every other row through bindViewHolder.
 */
package app.search3;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.HashSet;

import app.inventory.VehicleMake;

//Displays vehicle makes in sections by their first letter
public final class GroupedItemAdapter extends SectionAdapter<VehicleMake>
{
	public GroupedItemAdapter(FragmentActivity activity,ArrayList<VehicleMake> makes)
	{
		super(activity);

		String section;
		HashSet<String> sectionsAdded=new HashSet<>();
		ArrayList<VehicleMake> itemsAdjusted=new ArrayList<>();

		for (VehicleMake make: makes) {
			section=sectionLetter(make.getName());

			//create a unique section
			if (!sectionsAdded.contains(section)) {
				sectionsAdded.add(section);
				// The placeholder row is built from the letter, and its index, read right after
				// adding it, goes into headerPositions so getItemViewType reports it as a header.
				itemsAdjusted.add(new VehicleMake("-1",section));
				headerPositions.add(itemsAdjusted.size()-1);
			}

			itemsAdjusted.add(make);
		}
		items=itemsAdjusted;
		// Checked state is keyed by positions in the list that includes headers, so the size comes
		// from the adjusted list rather than from makes.
		checkedPositions=new SparseBooleanArray(itemsAdjusted.size());
	}


	@Override
	public View createHeaderView(VehicleMake section)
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

		return convertView;
	}


	@Override
	public void bindViewHolder(ViewHolder holder,VehicleMake make)
	{
		holder.label.setText(make.getName());
	}
}
