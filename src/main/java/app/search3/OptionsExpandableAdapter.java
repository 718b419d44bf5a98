/*
 * Presents option rows in an expandable list of up to two groups: group 0 holds primaryItems under
 * an empty header, and any other group holds secondaryItems under the "more search options"
 * header. Every group-based method only checks whether groupPosition is 0, and child rows are
 * drawn by each ListItem's own inflate. getGroupCount decides how many groups exist, which keeps a
 * null or empty secondaryItems list from being read.
 */
package app.search3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valnevex.marketplace.R;

import java.util.ArrayList;

import ui.listitem.ListItem;

public final class OptionsExpandableAdapter extends BaseExpandableListAdapter
{
	public Context context;
	public ArrayList<ListItem> primaryItems;
	public LayoutInflater inflater;
	/**
	 * Left null by the primary-only constructor; getGroupCount then reports at most one group.
	 */
	public ArrayList<ListItem> secondaryItems;


	//create an adapter that shows the primary options and a "more search options" group
	public OptionsExpandableAdapter(FragmentActivity activity,LayoutInflater inflater,ArrayList<ListItem> primaryItems,ArrayList<ListItem> secondaryItems)
	{
		// Chains to the primary-only constructor first, since a this(...) call must open a
		// constructor, then adds the secondary list.
		this(activity,inflater,primaryItems);
		this.secondaryItems=secondaryItems;
	}


	//create an adapter with only the primary options
	public OptionsExpandableAdapter(FragmentActivity activity,LayoutInflater inflater,ArrayList<ListItem> primaryItems)
	{
		this.context=activity;
		this.primaryItems=primaryItems;
		this.inflater=inflater;
	}


	@Override
	public Object getChild(int groupPosition,int childPosititon)
	{
		if (groupPosition==0) {
			return primaryItems.get(childPosititon);
		}
		else {
			return secondaryItems.get(childPosititon);
		}
	}


	@Override
	public long getChildId(int groupPosition,int childPosition)
	{
		// Child ids are just the index, so both groups reuse 0, 1, and so on; hasStableIds reports
		// false.
		return childPosition;
	}


	@Override
	public View getChildView(int groupPosition,int childPosition,boolean isLastChild,View convertView,ViewGroup parent)
	{
		View v;
		if (groupPosition==0) {
			ListItem item2=primaryItems.get(childPosition);
			// A new view is inflated on every call and convertView is not reused.
			v=item2.inflate(inflater,null);
		}
		else {
			ListItem item2=secondaryItems.get(childPosition);
			v=item2.inflate(inflater,null);
		}

		return(v);
	}


	@Override
	public int getChildrenCount(int groupPosition)
	{
		if (groupPosition==0) {
			return primaryItems.size();
		}
		else {
			return secondaryItems.size();
		}
	}


	@Override
	public Object getGroup(int groupPosition)
	{
		if (groupPosition==0) {
			//no header
			return(null);
		}
		else {
			return(context.getString(R.string.moreSearchOptions));
		}
	}


	@Override
	public int getGroupCount()
	{
		int num;

		// Both lists must be non-empty for two groups; with primary items only there is one group,
		// and with null or empty primary items there are zero groups even if secondary items
		// exist.
		if ((primaryItems!=null) && (!primaryItems.isEmpty()) && (secondaryItems!=null)
				&& (!secondaryItems.isEmpty())) {
			num=2;
		}
		else if ((primaryItems!=null) && (!primaryItems.isEmpty())) {
			num=1;
		}
		else {
			num=0;
		}

		return(num);
	}


	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}


	@Override
	public View getGroupView(int groupPosition,boolean isExpanded,View convertView,ViewGroup parent)
	{
		View v;

		if (groupPosition==0) {
			// Group 0 uses a separate empty header layout and no title text is set on it.
			v=inflater.inflate(R.layout.list_view_emtpy_header_item,null);
		}
		else {
			String HeaderTitle=context.getString(R.string.moreSearchOptions);
			v = inflater.inflate(R.layout.list_view_header_item, null);

			TextView text1 = (TextView) v.findViewById(R.id.text1);
			text1.setText(HeaderTitle);
			text1.setEnabled(false);

			TextView text2 = (TextView) v.findViewById(com.valnevex.marketplace.R.id.text2);
			if (text2 != null) {
				text2.setVisibility(View.GONE);
			}

			v.setEnabled(false);
		}

		return(v);
	}


	@Override
	public boolean hasStableIds()
	{
		return false;
	}


	@Override
	public boolean isChildSelectable(int groupPosition,int childPosition)
	{
		return true;
	}
}
