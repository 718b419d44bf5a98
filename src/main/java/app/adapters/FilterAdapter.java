/*
 * Backs a multi-select location filter list. Its rows are an all entry, an off-site entry, then
 * the given locations, each drawn as a checkable text row. Check state lives in the selected map,
 * keyed by list position. onClick toggles the tapped row, rewrites selected under the rules for
 * that row's kind, and calls notifyDataSetChanged so that getView redraws every checkmark from the
 * map. The allChecked and offSiteChecked flags track the first two rows.
 */
package app.adapters;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import amg.sales.AmgLocation;

public final class FilterAdapter extends ArrayAdapter implements View.OnClickListener 
{
	public LayoutInflater inflater;
	/**
	 * Check state by list position; a missing key reads as false, so a new adapter shows nothing
	 * checked.
	 */
	public SparseBooleanArray selected;
	public boolean allChecked;
	public boolean offSiteChecked;

	public ArrayList<AmgLocation> items;
	
	public static final class FilterViewHolder 
	{
		public CheckedTextView text1;
	}

	
	@SuppressWarnings("rawtypes")
	public FilterAdapter(FragmentActivity context, ArrayList locs) 
	{	
		// No backing list is given to the superclass; getCount and getItem below serve items
		// instead.
		super(context, 0);

		
	    this.inflater = LayoutInflater.from(context);
	    AmgLocation allLocations = new AmgLocation();
	    allLocations.setLocationName(context.getString(R.string.all));
	    allLocations.setLocationId(-99999);
	    
	    AmgLocation offSiteLoc = new AmgLocation();
	    offSiteLoc.setLocationName(context.getString(R.string.offSite));
	    offSiteLoc.setLocationId(-9999);
	    
	    
	    // Positions 0 and 1 always hold the all and off-site entries, so real locations start at
	    // position 2, which getItemViewType and onClick rely on.
	    items = new ArrayList<AmgLocation>();
	    items.add(allLocations);
	    items.add(offSiteLoc);
	    items.addAll(locs);
	    selected = new SparseBooleanArray(items.size());
	    offSiteChecked = false;
	    allChecked = false;
	}

	/**
	 * NOTE: 3 different item types
	 */
	@Override
	public int getViewTypeCount() 
	{
		return 3;
	}

	@Override
	public int getItemViewType(int position) 
	{
		//all
		if (position == 0)
			return 0;
		//offSite
		if (position == 1)
			return 1;
		//on-site
		return 2;
	}
	
	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) 
	{
		return items.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		FilterViewHolder holder = null;
		
		// A recycled view that has no holder tag is inflated again rather than cast.
		if (convertView == null || convertView.getTag() == null)
		{
			convertView = inflater.inflate(
								R.layout.list_view_textcheckbox_row_item, null);
			holder = new FilterViewHolder();
			holder.text1 = (CheckedTextView)convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (FilterViewHolder)convertView.getTag();
		}

		int type = getItemViewType(position);
		
		AmgLocation l = (AmgLocation)items.get(position);
		if (type == 1 || type == 0) 
		{
			holder.text1.setText( l.getLocationName() );
		} 
		else 
		{
			// Real locations show id and name, e.g. id 12 named Yard is shown as 12 - Yard.
			holder.text1.setText(String.format("%s - %s", 
									l.getLocationId(), 
									l.getLocationName()));
		}
		
		//NOTE: the position is kept as the view's tag for onClick()
		holder.text1.setTag(position);
		holder.text1.setChecked(selected.get(position));
		holder.text1.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) 
	{
		CheckedTextView ctv = (CheckedTextView)v;
		Integer position = (Integer)ctv.getTag();
		
		int type = getItemViewType(position);
		
		
		// Toggle first so that the branches below read the row's new state.
		ctv.toggle();

		if (selected != null)
		{
			if (type == 0)
			{
				allChecked = ctv.isChecked();
				// Example with three locations, five rows in all: checking All leaves positions 0,
				// 2, 3 and 4 true with off-site unset; unchecking All leaves the map empty.
				selected.clear();
				
				if (allChecked)
				{
					selected.put(0, true);
					
					for (int i = 2; i < items.size(); i++)
						selected.put(i,true);
					
					offSiteChecked = false;
				}
			}
			else if (type ==1 )
			{
				offSiteChecked = ctv.isChecked();
				// Off-site excludes every other row: the map is cleared and only position 1 may be
				// set.
				selected.clear();
				
				if (offSiteChecked)
				{
					selected.put(1, true);
				}
				
				allChecked = false;
			}
			else
			{
				// Picking one location unchecks both pseudo-rows; e.g. right after All, tapping
				// position 3 leaves 2 and 4 checked and 3 false.
				selected.put(0, false);
				selected.put(1, false);
				selected.put(position, ctv.isChecked());
			}
		}
		
		// Redraws every row, since one tap can change the checkmarks on many.
		notifyDataSetChanged();
	}
}
