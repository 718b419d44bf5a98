/*
 * Base class for list rows: inflate creates the view from the layout resource when no reused view
 * is given, then hands the view to the subclass's bindView to fill in.
 */
package ui.listitem;

import android.view.LayoutInflater;
import android.view.View;

import ui.list.IListItem;

public abstract class ListItem implements IListItem
{
	public int layout;
	public int index;
	public LayoutInflater inflater;

	public ListItem(int layout)
	{
		this.layout = layout;
	}

	@Override
	public final int getIndex() {
		return index;
	}

	@Override
	public final View inflate(LayoutInflater vi, View convertView)
	{
		inflater = vi;

		if (convertView == null) {
			inflater = null;
			convertView = vi.inflate(layout, null);
		}
		return bindView(convertView);
	}

	public abstract View bindView(View convertView);
}
