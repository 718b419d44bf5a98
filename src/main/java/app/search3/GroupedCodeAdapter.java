/*
 * Builds a sectioned, checkable list of vehicle models for SectionAdapter. The constructor walks
 * the given models once and inserts a placeholder header row before the first model of each letter
 * that sectionLetter reports. It records each header's index, so SectionAdapter draws those rows
 * with createHeaderView and labels every other row with the model name in bindViewHolder.
 */
package app.search3;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.HashSet;

import app.inventory.VehicleModel;

//Displays vehicle models in sections by their first letter
public final class GroupedCodeAdapter extends SectionAdapter<VehicleModel>
{
	public GroupedCodeAdapter(FragmentActivity activity,ArrayList<VehicleModel> models)
	{
		super(activity);

		String section;
		// Each letter gets exactly one header; with models Audi, Acura, BMW the list becomes
		// A-header, Audi, Acura, B-header, BMW, and headerPositions holds 0 and 3.
		HashSet<String> sectionsAdded=new HashSet<>();
		ArrayList<VehicleModel> itemsAdjusted=new ArrayList<>();

		for (VehicleModel code: models) {
			section=sectionLetter(code.getName());

			//create a unique section
			if (!sectionsAdded.contains(section)) {
				sectionsAdded.add(section);
				itemsAdjusted.add(new VehicleModel("-1",section,"-1"));
				headerPositions.add(itemsAdjusted.size()-1);
			}

			itemsAdjusted.add(code);
		}
		items=itemsAdjusted;
		checkedPositions=new SparseBooleanArray(itemsAdjusted.size());
	}


	@Override
	public View createHeaderView(VehicleModel section)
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
	public void bindViewHolder(ViewHolder holder,VehicleModel code)
	{
		holder.label.setText(code.getName());
	}
}
