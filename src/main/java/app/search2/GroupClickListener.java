package app.search2;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 
 * Called when a group item of the criteria list is clicked
 * 
 *
 */
public final class GroupClickListener implements ExpandableListView.OnGroupClickListener
{
	public final SearchCriteriaFragment fragment;

	public GroupClickListener (SearchCriteriaFragment fragment)
	{
		this.fragment = fragment;
	}
	
	/**
	 * the first group is not collapsible, for the second group the expanded state is tracked
	 */
	@Override
	public boolean onGroupClick (ExpandableListView parent, View clickedView, int groupPosition, long id)
	{
		// Returning true consumes the click, so the list never collapses the first group.
		if (groupPosition == 0)
			return true;

		if (groupPosition == 1)
		{
			// The flag mirrors the default toggle, so the group's state can be restored when the
			// list is rebuilt.
			fragment.groupExpanded = !fragment.groupExpanded;
		}

		return false;
	}
}
