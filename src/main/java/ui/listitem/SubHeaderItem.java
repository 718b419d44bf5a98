/*
 * A HeaderItem bound to the sub-header layout and reported as view type 2 instead of 1.
 */
package ui.listitem;

import com.valnevex.marketplace.R;

public final class SubHeaderItem extends HeaderItem
{
	@Override
	public final int getViewType()
	{
		return 2;
	}

	public SubHeaderItem(String title)
	{
		super(R.layout.list_view_sub_header_item, title);
	}
}
