/*
 * Shows a list of SearchCriteria as an expandable list with a single group. The constructor turns
 * each criteria into its SubtitleItem once. Every child query reads that prebuilt list by child
 * index and ignores the group index. There is one group when items is non-empty and none
 * otherwise, and its header is a blank View, so only the children carry content.
 */
package app.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import androidx.fragment.app.FragmentActivity;

import app.search2.SearchCriteria;
import ui.listitem.SubtitleItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListingGroupAdapter extends BaseExpandableListAdapter {
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<SubtitleItem> items;
    
    public ListingGroupAdapter(FragmentActivity context, LayoutInflater inflater, ArrayList groups) {
        this.context = context;
        items = new ArrayList();
        SearchCriteria group;

        // The add sits in the loop's update clause, so it runs after the cast in the body. The
        // result has one SubtitleItem per element, in the order of groups.
        for (Iterator iterator = groups.iterator(); iterator.hasNext(); items.add(group.getItem())) {
            group = (SearchCriteria)iterator.next();
        }

        this.inflater = inflater;
    }

    @Override
    public final Object getChild(int i, int j) {
        return items.get(j);
    }

    @Override
    public final long getChildId(int i, int j) {
        return (long)j;
    }

    @Override
    public final View getChildView(int i, int j, boolean flag, View view, ViewGroup viewgroup) {
        // The recycled view is ignored, so each call inflates a fresh child from its item.
        return ((SubtitleItem)items.get(j)).inflate(inflater,null);
    }

    @Override
    public final int getChildrenCount(int i) {
        ArrayList arraylist = items;

        if (arraylist == null) {
            return 0;
        } else {
            return arraylist.size();
        }
    }

    @Override
    public final Object getGroup(int i) {
        return null;
    }

    @Override
    public final int getGroupCount() {
        ArrayList arraylist = items;

        if (arraylist == null || arraylist.isEmpty()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public final long getGroupId(int i) {
        return 0L;
    }

    @Override
    public final View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup) {
        return new View(context);
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int i, int j) {
        return true;
    }
}
