package app.search3;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;
import java.util.TreeSet;

///This adapter is used to display a list of sections (first letter) with checkable items
/// below it. T defines the type of items a class of this adapter works with. get the checked
/// items by calling getCheckedItems() method.
public abstract class SectionAdapter<T> extends ArrayAdapter<T>
{
	/**
	 * Stored as the row view's tag; a row view without it is not reused.
	 */
	public static final class ViewHolder
	{
		public CheckedTextView label;
	}

	public LayoutInflater inflater;
	//list of items this adapter works with
	public ArrayList<T> items;
	//used to determine if a position is a header
	public TreeSet<Integer> headerPositions;
	/**
	 * Keyed by adapter position, headers included. Null here; each subclass constructor must
	 * assign it before any selection call.
	 */
	public SparseBooleanArray checkedPositions;
	/**
	 * When true, a click clears every checked position before toggling the clicked row.
	 */
	public boolean singleSelect;


	public SectionAdapter(FragmentActivity activity)
	{
		// Resource 0 is never inflated because getView is overridden, and ArrayAdapter's own list
		// stays empty since getCount and getItem read items.
		super(activity,0);
		headerPositions=new TreeSet<>();
		this.inflater=LayoutInflater.from(activity);
	}


	//find the section of an item based on the first letter ("#" for anything but A-Z)
	public static String sectionLetter(String text)
	{
		// Examples: "audi" gives "A", "4Runner" gives "#", null or "" gives "#".
		String searchKey;

		if ((text==null) || (text.isEmpty())) {
			searchKey ="#";
		}
		else {
			Character c=Character.toUpperCase(text.charAt(0));

			if ((c>='A') && (c <= 'Z')) {
				searchKey = Character.toString(c);
			}
			else {
				c='#';
				searchKey = Character.toString(c);
			}
		}

		return searchKey;
	}


	//clear this adapter's selected/checked positions and notify to display the updated checked state
	public final void clearSelection()
	{
		checkedPositions.clear();
		notifyDataSetChanged();
	}


	//get checked items
	public final ArrayList<T> getCheckedItems()
	{
		ArrayList<T> checkedItems=new ArrayList<>();
		//iterate through all the items and skip the unchecked ones
		for (int i=0; i<items.size();i++) {
			if (checkedPositions.get(i)) {
				checkedItems.add(items.get(i));
			}
		}
		return checkedItems;
	}


	//the default implementation takes care of single/multiple selection
	public View.OnClickListener createClickListener()
	{
		return(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The row view keeps its own checked state through the clear, so tapping the
				// checked row still toggles it off.
				if (singleSelect) {
					clearSelection();
				}

				CheckedTextView cb=(CheckedTextView)v;
				cb.toggle();
				// The tag holds the row position assigned in getView.
				checkedPositions.put((Integer)cb.getTag(),cb.isChecked());
			}
		});
	}


	//check the given items that this adapter contains
	public final void checkItems(ArrayList<T> checkTheseItems)
	{
		if (checkTheseItems!=null) {
			for (T item: checkTheseItems) {
				// Matches by equals; for duplicates only the first occurrence is checked, and
				// items not in the adapter are ignored.
				if (items.contains(item)) {
					int index=items.indexOf(item);
					checkedPositions.put(index,true);
				}
			}
		}
	}


	public abstract void bindViewHolder(ViewHolder holder,T item);
	public abstract View createHeaderView(T section);


	@Override
	public final int getCount()
	{
		return(items.size());
	}


	@Override
	public final T getItem(int position)
	{
		return items.get(position);
	}


	/**
	 * Ids are positions, so they change when items shift.
	 */
	@Override
	public final long getItemId(int position)
	{
		return position;
	}


	/**
	 * Header positions are type 1, others 0; getViewTypeCount must stay 2 to cover both.
	 */
	@Override
	public final int getItemViewType(int position)
	{
		return(headerPositions.contains(position) ? 1 : 0);
	}


	@Override
	public final int getViewTypeCount()
	{
		return 2;
	}


	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view;
		int rowType = getItemViewType(position);

		//return a header view instead
		if (rowType == 1) {
			// Header views are inflated anew on every call, ignoring convertView.
			return(createHeaderView(getItem(position)));
		}
		else {
			//check for a view to recycle
			if ((convertView==null) || (convertView.getTag()==null)) {

				ViewHolder holder=new ViewHolder();
				view = inflater.inflate(R.layout.list_view_textcheckbox_row_item, null);

				holder.label=(CheckedTextView)view.findViewById(R.id.text1);
				view.setTag(holder);
			} else {
				view = convertView;
			}

			ViewHolder holder=(ViewHolder)view.getTag();
			bindViewHolder(holder,getItem(position));
			// A recycled row may now stand at another position, so tag, checked state and listener
			// are reset on each bind.
			holder.label.setTag(position);
			holder.label.setChecked(checkedPositions.get(position));
			holder.label.setOnClickListener(createClickListener());
		}

		return(view);
	}
}
